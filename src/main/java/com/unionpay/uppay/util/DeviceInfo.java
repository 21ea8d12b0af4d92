/*
 * Reads the default display's width, which follows the current orientation, unlike
 * DisplayUtil.displayWidth.
 */
package com.unionpay.uppay.util;

import android.app.Activity;

public final class DeviceInfo {
	/** 当前屏幕宽度（像素） */
	public static int getScreenWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}
}
