/*
 * Page sizes in pixels, converted from dp once at class load; extending UiMetrics makes fields
 * such as buttonHeight reachable through Dimens as the same static storage.
 */
package com.unionpay.uppay.model;

import com.unionpay.uppay.util.DisplayUtil;

/*
 * 各页面的尺寸（像素）；screenWidth、buttonHeight 与 UiMetrics 是同一份
 */
public final class Dimens extends UiMetrics {
	public static int titleBarHeight = DisplayUtil.dip2px(48);

	public static int padding = DisplayUtil.dip2px(10);

	public static int margin = DisplayUtil.dip2px(12);

	public static int smallButtonWidth = DisplayUtil.dip2px(96);

	public static int smallButtonHeight = DisplayUtil.dip2px(36);

	public static int iconWidth = DisplayUtil.dip2px(96);

	public static int iconHeight = DisplayUtil.dip2px(32);

	public static int sidePadding = DisplayUtil.dip2px(10);
}
