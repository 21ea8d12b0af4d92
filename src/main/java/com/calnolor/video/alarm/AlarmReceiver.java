/*
 * Handles an incoming broadcast by showing a long "Alarm" toast and then vibrating the device for
 * 60000 milliseconds; the intent's contents are never read.
 */
package com.calnolor.video.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Toast.makeText(context, "Alarm", Toast.LENGTH_LONG).show();
        
        final Vibrator vibrator;   //声明一个振动器对象   
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);   //实例化振动器   
        vibrator.vibrate(60000);  //振动60秒
	}
}
