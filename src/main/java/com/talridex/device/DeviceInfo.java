/*
 * Static helpers that read or change device state: build properties, screen metrics, backlight,
 * vibration, clipboard, ringer mode, audio route, memory, CPU data and storage paths. Most take a
 * Context or Activity and fetch the matching system service; the rest use LaunchActivity's
 * instance. Several report a null service as -1 or null instead of throwing. CPU figures come from
 * parsing /proc/cpuinfo and the output of top, so those results depend on the layout of that text.
 */
package com.talridex.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.WindowManager;

import com.talridex.activity.BaseActivity;
import com.talridex.activity.LaunchActivity;
import com.talridex.io.FileUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class DeviceInfo {
    private static final String CPU_INFO_FILE_PATH = "/proc/cpuinfo";

    public static String getModel() {//终端型号
        return Build.MODEL;
    }

    public static String getManufacturer(){//制造商
        return Build.MANUFACTURER;
    }

    public static String getFirmware(){//固件版本
        return Build.VERSION.RELEASE;
    }

    /**
     * Extracts the first run of digits and dots from the release string, and drops a dot when a
     * non-digit character follows it. For example, 4.0.3-beta gives 4.0.3 and 4.1.x gives 4.1. A
     * dot at the very end of the string is kept. Returns null when the string has no digit.
     */
    public static String getMobilePlatformVersion()  {
         String grossVersion= Build.VERSION.RELEASE;
         if (grossVersion != null){
             int len = grossVersion.length();
             int startIdx = -1;
             int endIdx = len;
             for (int i = 0; i < len; ++i){
                 if (Character.isDigit(grossVersion.charAt(i))){
                     startIdx = i;
                     break;
                 }
             }
             if (-1 == startIdx){
                 // 若grossVersion中未包含数字，则返回null
                 return null;
             }
             for (int i = startIdx; i < len; ++i){
                 char c = grossVersion.charAt(i);
                 if (Character.isDigit(c) || c == '.'){
                     continue;
                 }
                 endIdx = i;
                 if (grossVersion.charAt(i - 1) == '.'){
                	 endIdx = i - 1;
                 }
                 break;
             }
             return grossVersion.substring(startIdx, endIdx);
         }
         return null;
    }

    /**
     * 获得系统语言
     * @param context:Activity的上下文
     * @return 当前的语言
     */
    public static String getLanguage(Context context){
        // Returns the locale's display name, as readable text, rather than a language code.
        return context.getResources().getConfiguration().locale.getDisplayName();
    }

    /**
     * 按照指定的文件路径，设置当前手机用的壁纸
     * @param ctx:Activity的上下文
     * @param pathName：指定的文件路径
     * @return 设置壁纸是否成功（0为成功，-1为失败）
     */
    public static int setWallPaper(Context ctx,String pathName){
    	// Returns 0 on success and -1 when setting the wallpaper throws an IOException.
    	int retVal=0;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName);
        try {
			ctx.setWallpaper(bitmap);
		} catch (IOException e) {
			retVal=-1;
		}
        return retVal;
    }

    /**
     * 震动
     * @param context:Activity的上下文
     */
    public static int startVibration(Context context) {
    	// Returns -1 only when no vibrator service is available; otherwise it starts the vibration
    	// and returns 0.
    	int retVal = 0;
        Vibrator vibrator;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator == null){
        	retVal = -1;
        }else{
        	vibrator.vibrate(268435455);
        }
        return retVal;
    }
    
    /**
     * 停止震动
     * @param context:Activity的上下文
     */
    public static int stopVibration(Context context) {
    	int retVal = 0;
        Vibrator vibrator;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator == null){
        	retVal = -1;
        }else{
        	vibrator.cancel();
        }
        return retVal;
    }

    /**
     * 取得屏幕背光是否开启
     * @param activity:Activity
     * @return true/false  
     */
    public static boolean isBacklightOn(Activity activity) {
      //取得窗口的BRIGHTNESS
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Any nonzero window brightness counts as on, and that includes the -1 value that means
        // the window does not override brightness.
        return (lp.screenBrightness != 0f) ? true : false;
    }

    /**
     * 设置屏幕背光
     * @param activity:Activity
     * @param  brightness:背光亮度
     */
    public static void setBacklightValue(Activity activity,int brightness) {
    	
    	// Multiplies the level by 51 to reach the 0–255 system range, for example 3 becomes 153
    	// and 5 becomes 255.
    	brightness *= 51;//背光亮度的轨道值为255
    	
        Settings.System.putInt(activity.getContentResolver(), "screen_brightness", brightness);
    }
    
    
    /**
     * 获得亮度值
     * @param activity:Activity
     * @return int型得亮度
     */
    public static int getBacklightValue(Activity activity) {
    		
    	int brightness = 0;
        try {
            brightness = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException snfe) {
            snfe.printStackTrace();
        }

        // Integer division maps the value back to a level, for example 200 gives 3. When the
        // setting is missing, the result stays 0.
        brightness /= 51;//背光亮度的轨道值为255
        return brightness;
    }    

    /**
     * 获得空余内存
     * @param context:Context
     * @return 空余内存大小
     */
    public static long getFreeRamSize(Context context) {
    	long retVal = 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager == null){
        	retVal = -1;
        }else{
        	ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            // availMem is the available memory in bytes; -1 is returned only when there is no
            // activity manager.
            retVal = info.availMem;
        }
        return retVal;
    }

    /**
     * 获得屏幕的宽带
     * @param activity:Activity
     * @return 屏幕的宽带
     */
    public static int getScreenWidth(Activity activity){
    	int width = 0;
        WindowManager windowManager = activity.getWindowManager();
        if(windowManager == null){
        	width = -1;
        }else{
        	Display display = windowManager.getDefaultDisplay();
            width = display.getWidth();
        }
        return width;
    }

    /**
     * 获得屏幕的高度
     * @param activity:Activity
     * @return 屏幕的高度
     */
    public static int getScreenHeight(Activity activity){
    	int height = 0;
        WindowManager windowManager = activity.getWindowManager();
        if(windowManager == null){
        	height = -1;
        }else{
        	Display display = windowManager.getDefaultDisplay();
        	height = display.getHeight();
        }
        return height;
    }

    /**
     * 获得屏幕的像素格式
     * @param activity:Activity
     * @return 屏幕的像素格式
     */
    public static int getDeviceBytesPerPixel(Activity activity){
    	int bytesPixel = 0;
        WindowManager windowManager = activity.getWindowManager();
        if(windowManager == null){
        	bytesPixel = -1;
        }else{
        	Display display = windowManager.getDefaultDisplay();
        	// The value returned is the display's PixelFormat constant, not a byte count worked
        	// out here.
        	bytesPixel = display.getPixelFormat();
        }
        return bytesPixel;
    }
    
    public static boolean isSdCardExist(){
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public static String getImei(){
    	TelephonyManager tm = (TelephonyManager)LaunchActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    	return tm.getDeviceId();
    }
    
    /*
     * 获取系统目录
     */
    public static String[] getRootDirectory(){
    	// Returns a one-element array holding the data directory with a trailing slash.
    	return new String[]{Environment.getDataDirectory().getPath()+"/"};
    }

    /**
     * Scans forward from start while the characters are letters, digits, underscores or slashes,
     * and returns that run. For example, "/mnt/sdcard: 1G" from 0 gives /mnt/sdcard. The result is
     * empty when the character at start does not qualify.
     */
    public static String getPathFromDFInfo(String str,int start) {
    			  char ch ;
    		      int i ;
    		      int length = str.length();
    		      for ( i = start ; i < length ; ++i ){
    		    	  ch = str.charAt(i);
    				  if ( Character.isLetterOrDigit(ch) || ch == '_' || ch == '/')
    				          continue ;
    				  else
    				  		break ;
    		      }
    		   return str.substring(start,i);
    }
    /*
     * 获取外部存储器目录
     */
    public static String[] getExternalStorageDirectory(){
    	// Returns LaunchActivity's roots array itself, not a copy.
    	return LaunchActivity.roots;
    }

    /**
     * 返回复制的内容
     * @param context:Activity
     * @return 系统剪切板里得文本内容
     */
    public static String getClipboardContent(Context context){
    	// Null when the clipboard service is missing or the clipboard holds no text.
    	String content = null;
    	ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    	if(clip == null){
    		content = null;
    	}else{
    		CharSequence contentSeq = clip.getText();
    		if(contentSeq == null){
    			content = null;
    		}else{
    			content = contentSeq.toString();
    		}
    	}
    	return content;
    }
    
    public static int getStatusBarHeight(){
		Rect frame = new Rect();
		LaunchActivity.getInstance().getWindow().getDecorView().
		getWindowVisibleDisplayFrame(frame);
		// The top edge of the visible display frame is taken as the status bar height. It is
		// forced to 0 when the window has FLAG_FULLSCREEN.
		int statusBarHeight = frame.top;
		int flags = LaunchActivity.getInstance().getWindow().getAttributes().flags;
		if((flags&WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
		statusBarHeight = 0;
		return statusBarHeight; 
    }
    
    /**
     * 设置复制的内容
     * @param context:Activity
     * @param str:需要复制的内容
     * @return 设置剪切板是否成功
     */
    public static int setClipboardContent(Context context,String str){
        int retVal = 0;
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if(clip == null){
            retVal = -1;
        }else{
        	clip.setText(str);
        }
        return retVal;
    }

    /**
     * 获取静音模式
     * @param context:Activity
     * @return 静音模式
     */
    public static int getAudioMode(Context context) {
    	int audioMode = 0;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);      
        // Maps the ringer mode to 2 for silent, 1 for vibrate and 0 for anything else.
        // setAudioMode uses the same codes in reverse.
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
        	audioMode = 2;
        }else if(audio.getRingerMode() ==AudioManager.RINGER_MODE_VIBRATE){
        	audioMode = 1;
        }else{
        	audioMode = 0;
        }
        return audioMode;
    }
    public static void setAudioMode(Context context,int mode) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(mode == 2){//不响
        	audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }else if(mode == 1){//振动
        	audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }else{//启用声音
        	// Any mode other than 1 or 2 restores normal ringing.
        	audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    /**
     * 当前音频输出通道类型(earphone, receiver, speaker) 
     * @param context
     * @return 当前音频输出通道类型
     */
    public static String getAudioOutputChannel(Context context)  {
        
        AudioManager  audioManager  = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Bluetooth A2DP or a wired headset is checked before the speakerphone, and receiver is
        // returned when none of them is on.
        if (audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn()) {
        	return "earphone";
        }else if (audioManager.isSpeakerphoneOn()) {
        	return "speaker";
        } 

        return "receiver";
    }
    
    /**
     * 获取CPU使用率(%) 
     * @return CPU使用率
     */
	public static int getCpuUseRate() {
		// Starts at 100, so an exec failure, a parse failure or empty output reports full usage.
		int retRate = 100;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("top -n 1 -m 1 -d 1");
			InputStream is = process.getInputStream();
			InputStreamReader isReader = new InputStreamReader(is);
			BufferedReader bufferReader = new BufferedReader(isReader);
			String strLine;
			while ((strLine = bufferReader.readLine()) != null) {
				// Blank lines are skipped. The line after the first non-blank one is read as the
				// line that holds the idle and total counts.
				if (strLine.trim().equals("")) continue;
				strLine = bufferReader.readLine();
				if (strLine == null) break;
				// The pattern splits on " Idle " or " = ". Element 1 holds the idle count, ending
				// at its first space, and element 2 holds the total count.
				String[]timeStrArray = strLine.split(" Idle | = ");
				int idleTime = 0;
				int totalTime = 0;
				idleTime = Integer.valueOf(timeStrArray[1].substring(0, timeStrArray[1].indexOf(" ")));
				totalTime = Integer.valueOf(timeStrArray[2]);
				
				bufferReader.close();
				isReader.close();
				is.close();
				// For example, idle 30 of total 120 gives 100 - 25 = 75.
				retRate = 100 - ((idleTime * 100) / totalTime);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				// The top process is destroyed in finally, whether or not parsing succeeded.
				process.destroy();
			}
		}
		
        return retRate;
    }
    
    /**
     * 获取CPU频率
     * @return CPU频率
     */
    public static String getCPUFrequency() {
    	String cpuFrequency = null;
		try{
	    	InputStream is = new FileInputStream(CPU_INFO_FILE_PATH);
		    InputStreamReader isr = new InputStreamReader(is);
		    BufferedReader br = new BufferedReader(isr);
	    	String line;
		    while ((line = br.readLine()) != null) {
				if (line.startsWith("BogoMIPS")) {
					// Takes the text after the colon on the first line that starts with BogoMIPS
					// and appends " MIPS". Returns null when there is no such line or on any read
					// error.
					cpuFrequency = line.split(":")[1].trim();
					cpuFrequency = cpuFrequency + " MIPS";
					break;
				}
			}
		    br.close();
		    isr.close();
		    is.close();
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return cpuFrequency;
    }
    
    /**  
     * 获取CPU类型 
     * @return CPU类型
     */  
    public static String getCPUModel(){
    	String model = null;
    	try{
    		InputStream is = new FileInputStream(CPU_INFO_FILE_PATH);
	    	InputStreamReader isr = new InputStreamReader(is);
	    	BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				// Takes the text after the colon on the first line that starts with Processor;
				// null when there is no such line.
				if (line.startsWith("Processor")) {
					model = line.split(":")[1].trim();
					break;
				}
			}
			br.close();
			isr.close();
			is.close();
    	}catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}
		return model;
    }
    
    /**
     * 获取工作空间路径
     * @param activity
     * @return 工作空间路径
     */
    public static String getWorkDirPaths(BaseActivity activity){
    	String name = activity.getWorkDirName();
    	String[] roots = getExternalStorageDirectory();
    	String path;
    	// Without an SD card, FileUtils supplies the default work directory. Otherwise the path is
    	// the first external root, then the activity's work directory name, then a slash.
    	if(LaunchActivity.isInstallSDcard !=true)
    	{
    		path = FileUtils.getDefaultWorkDir(activity);
    	}else{
    		path = roots[0] + name + "/";
    	}
    	
    	return path;
    }
    
    /**
     * 获取UserAgent
     * @return UserAgent
     */
    public static String getUserAgent(){    	
    	String userAgent = "Android;DeviceId:" + DeviceInfo.getManufacturer() +" "+ DeviceInfo.getModel()+";";
    	return userAgent;
    }
    
    /**
     * 获取api等级
     * @return api等级
     */
    public static int getApiLevel(){
    	// The legacy SDK string is parsed as an integer.
    	return Integer.parseInt(Build.VERSION.SDK);
    }
    
    /**
     * 获得设备token
     * @return 设备token
     */
    public static String getDeviceToken(){
    	// Joins the device ID and the package name with an underscore.
    	String deviceToken = getImei() +"_"+ getPackgeIdentifier();
    	return deviceToken;
    }
    
    public static String getPackgeIdentifier(){
        return LaunchActivity.getInstance().getPackageName();
    }
}
