/*
 * Width and height both go through dip2px, so scaling is the same on both axes, and text sizes
 * pass through unchanged.
 */
package com.unionpay.uppay.util;

/* 尺寸换算，规则见 DisplayUtil */
public final class ScreenUtil {
	public static int scaleWidth(int size) {
		return DisplayUtil.dip2px(size);
	}

	public static int scaleHeight(int size) {
		return DisplayUtil.dip2px(size);
	}

	public static int scaleTextSize(int size) {
		return DisplayUtil.scaleTextSize(size);
	}
}
