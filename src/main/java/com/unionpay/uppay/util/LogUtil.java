/*
 * Writes a message to the Android log at debug level under the given tag.
 */
package com.unionpay.uppay.util;

import android.util.Log;

public final class LogUtil {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
