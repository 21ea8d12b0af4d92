/*
 * Shared control sizes in pixels, read from DisplayUtil's screen values and dp conversions once at
 * class load, so later screen changes are not reflected.
 */
package com.unionpay.uppay.model;

import com.unionpay.uppay.util.DisplayUtil;

/*
 * 控件共用的尺寸（像素），类加载时由屏幕参数填好
 */
public class UiMetrics {
	/** 竖屏宽度 */
	public static int screenWidth = DisplayUtil.displayWidth;

	/** 竖屏高度（横屏时的宽度） */
	public static int screenHeight = DisplayUtil.displayHeight;

	public static int marginUnit = DisplayUtil.dip2px(8);

	public static int smallMargin = DisplayUtil.dip2px(4);

	public static int buttonHeight = DisplayUtil.dip2px(44);

	public static int cardLeftMargin = DisplayUtil.dip2px(12);

	public static int arrowButtonSize = DisplayUtil.dip2px(32);

	public static int stepBarHeight = DisplayUtil.dip2px(6);
}
