/*
 * Static entry points that start and close the scanning activity from the launch activity. The
 * class also keeps the native callback address used for scan results.
 */
package com.talridex.scaner;

import android.content.Intent;

import com.talridex.activity.LaunchActivity;

public class Scaner {
	public static boolean isNotify = false;
	public static long        scanerNotify = 0;
	public static void openScaner() {
		Intent  intent = new Intent(LaunchActivity.getInstance(), CaptureActivity.class);
		LaunchActivity.getInstance().startActivity(intent);
	}

	public static void closeScaner() {
		CaptureActivity.closeScaner();
	}

	/**
	 * 监听扫码结果
	 *
	 */
	public static void registerScanerNotify(long callbackFun) {
		// The flag records that a callback was registered, and scanerNotify keeps its address for
		// scanerCallBack.
		isNotify = true;
		scanerNotify = callbackFun;
	}

	public static native void scanerCallBack(long callbackFunAddr,int resultType,String result);
}
