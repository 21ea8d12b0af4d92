package com.talridex.phone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talridex.base.BaseConstant;

import java.io.File;

/**
 * 提供获取IMEI号码等其他的一些电话服务相关的功能
 *
 */
public final class TelephonyUtils implements BaseConstant{
	public static final int XF_SMS = 0;

	public static final String ATTR_READ = "read";

	public static final int XF_MMS = 1;

	public static final int XF_EMAIL = 2;

	public static final int XF_RINGTONE_CALL = 1;

	public static final int XF_RINGTONE_MSG = 0;

	public static final int XF_RINGTONE_MUTE = 1;

	public static final int XF_RINGTONE_RING = 0;

	public static final int XF_RINGTONE_RING_VIBRATION = 3;

	public static final int XF_RINGTONE_VIBRATION = 2;

	public static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

	public static final Uri MMS_INBOX_URI = Uri.parse("content://mms/inbox");

	public static void makePhoneCall(Context context, String telphoneNumer) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ telphoneNumer));

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("xface", "程序拨打电话功能被禁止");
		}

	}

	public static int getUnreadMessageCount(Context context, int messageType) {
		Uri uri = null;
		switch (messageType) {
		case XF_SMS:
			uri = SMS_INBOX_URI;
			break;
		case XF_MMS:
			uri = MMS_INBOX_URI;
			break;
		default:
			return -1;
		}
		final String[] columns = new String[] { "_id" };
		final String where = ATTR_READ + "=0";
		Cursor cursor = context.getContentResolver().query(uri, columns, where,
				null, null);
		if (null == cursor) {
			return -1;
		}
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public static String getIMSI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		return imsi;
	}

	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		return imei;
	}

	public static String getOperatorName(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = telephonyManager.getNetworkOperatorName();
		return operatorName;
	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = telephonyManager.getLine1Number();
		return phoneNumber;
	}

	private static int translateRingtoneType(int type){
	    if(XF_RINGTONE_CALL == type){
            return AudioManager.STREAM_RING;
        }else if(XF_RINGTONE_MSG == type){
            return AudioManager.STREAM_NOTIFICATION;
        }
        return -1;
	}

	public static int getMaxRingtoneVolume(Context context,int type){
	    int streamType = translateRingtoneType(type);
	    if(-1 == streamType){
	        return -1;
	    }
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamMaxVolume(streamType);
	}

	public static int getCurrentRingtoneVolume(Context context,int type){
        int streamType = translateRingtoneType(type);
        if(-1 == streamType ){
            return -1;
        }
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamVolume(streamType);
	}

	public static int setRingtoneVolume(Context context,int type,int vol){
        int streamType = translateRingtoneType(type);
        if(-1 == streamType ){
            return -1;
        }
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(streamType, vol, AudioManager.FLAG_PLAY_SOUND);
		return 0;
	}

	public static int setDefaultRingtone(Context context,int type,String filePath){
		ContentValues values = new ContentValues();
		int ringtoneType = RingtoneManager.TYPE_ALL;
		if(XF_RINGTONE_MSG == type){
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
		}else if(XF_RINGTONE_CALL == type){
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			ringtoneType = RingtoneManager.TYPE_RINGTONE;
		}else{
			return -1;
		}
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		File sdFile = new File(filePath);
		values.put(MediaStore.MediaColumns.DATA, sdFile.getAbsolutePath());
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdFile.getAbsolutePath());
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, newUri);
		return 0;
	}

    public static int setRingtoneMode(Context context,int type,int mode){
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.VIBRATE_TYPE_NOTIFICATION;
		if(XF_RINGTONE_MSG == type){
			streamType = AudioManager.VIBRATE_TYPE_NOTIFICATION;
		}else if(XF_RINGTONE_CALL == type){
			streamType = AudioManager.VIBRATE_TYPE_RINGER;
		}else{
			return -1;
		}
		if(XF_RINGTONE_RING_VIBRATION == mode){
			am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			am.setVibrateSetting(streamType, AudioManager.VIBRATE_SETTING_ON);
		}else if(XF_RINGTONE_RING == mode){
			am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			am.setVibrateSetting(streamType, AudioManager.VIBRATE_SETTING_OFF);
		}else if(XF_RINGTONE_MUTE == mode){
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			am.setVibrateSetting(streamType, AudioManager.VIBRATE_SETTING_OFF);
		}else if(XF_RINGTONE_VIBRATION == mode){
			am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			am.setVibrateSetting(streamType, AudioManager.VIBRATE_SETTING_ON);
		}else{
			return -1;
		}
    	return 0;
    }

    public static int getRingtoneMode(Context context, int type){
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.VIBRATE_TYPE_NOTIFICATION;
		if(XF_RINGTONE_MSG == type){
			streamType = AudioManager.VIBRATE_TYPE_NOTIFICATION;
		}else if(XF_RINGTONE_CALL == type){
			streamType = AudioManager.VIBRATE_TYPE_RINGER;
		}else{
			return -1;
		}
		if(AudioManager.RINGER_MODE_NORMAL == am.getRingerMode() && AudioManager.VIBRATE_SETTING_OFF == am.getVibrateSetting(streamType)){
			return XF_RINGTONE_RING;
		}else if(AudioManager.RINGER_MODE_NORMAL == am.getRingerMode() && AudioManager.VIBRATE_SETTING_ON == am.getVibrateSetting(streamType)){
			return XF_RINGTONE_RING_VIBRATION;
		}else if(AudioManager.RINGER_MODE_SILENT == am.getRingerMode()){
			return XF_RINGTONE_MUTE;
		}else if(AudioManager.RINGER_MODE_VIBRATE == am.getRingerMode() && AudioManager.VIBRATE_TYPE_NOTIFICATION == streamType ){
			if (AudioManager.VIBRATE_SETTING_ON == am.getVibrateSetting(streamType)) {
				return XF_RINGTONE_VIBRATION;
			}else{
				return XF_RINGTONE_MUTE;
			}
		}else if(AudioManager.RINGER_MODE_VIBRATE == am.getRingerMode() && AudioManager.VIBRATE_TYPE_RINGER == streamType ){
			return XF_RINGTONE_VIBRATION;
		}else{
			return -1;
		}
    }

	public static boolean isRoaming(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.isNetworkRoaming();
	}

	public static int getSignalLevel() {
		return CustomPhoneStateListener.getInstance().getSignalLevel();
	}

	public static void registerSignalStrengthNotify(long callbackFun){
		CustomPhoneStateListener.getInstance().setSignalStrengthCallback(callbackFun);
	}
}
