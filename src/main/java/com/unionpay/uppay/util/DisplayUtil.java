/*
 * Converts design sizes to pixels using the system display metrics, which are read once when the
 * class loads.
 */
package com.unionpay.uppay.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/*
 * 屏幕尺寸换算：设计尺寸按 160dpi 给出，按屏幕密度换成像素。
 * 在任何控件类加载之前由屏幕参数一次填好。
 */
public final class DisplayUtil {
	private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

	/** 竖屏时的屏幕宽度（像素） */
	public static int displayWidth = Math.min(metrics.widthPixels, metrics.heightPixels);

	/** 竖屏时的屏幕高度（像素） */
	public static int displayHeight = Math.max(metrics.widthPixels, metrics.heightPixels);

	public static int dip2px(int dip) {
		// Adding 0.5 before truncating rounds non-negative values to the nearest pixel, e.g. at
		// density 1.5, 10 gives 15.5, which becomes 15.
		return (int) (dip * metrics.density + 0.5f);
	}

	/** 字号以 sp 给出，系统已按密度换算，原样返回 */
	public static int scaleTextSize(int size) {
		return size;
	}
}
