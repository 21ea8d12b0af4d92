/*
 * A broadcast receiver that only writes a debug log line for each delivered intent, and never
 * reads the intent or context.
 */
package com.calnolor.video.downloadnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationReceiver extends BroadcastReceiver {

	String TAG = "NotificationReceiver"; 
 	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.d(TAG, "==============in onReceive================");
	}

}
