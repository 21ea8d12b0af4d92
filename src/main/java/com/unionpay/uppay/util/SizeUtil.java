/*
 * Passes text sizes on to DisplayUtil, which returns them unchanged.
 */
package com.unionpay.uppay.util;

/* 字号换算，规则见 DisplayUtil */
public final class SizeUtil {
	public static int scaleTextSize(int size) {
		return DisplayUtil.scaleTextSize(size);
	}
}
