/*
 * Writes debug messages to the Android log under the single tag Venus.
 */
package com.calnolor.video;

import android.util.Log;

public class Util
{
	public static final String TAG = "Venus";

	// 调试日志
	public static void Trace(String msg)
	{
		Log.d(TAG, msg);
	}
}
