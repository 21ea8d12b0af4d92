/*
 * Holds the widgets' text sizes in sp, ARGB colors, margins and Chinese labels as public static
 * fields that code can change at run time. The two dialog margins are converted from dp to pixels
 * once, when the class is initialised.
 */
package com.unionpay.uppay.util;

import android.graphics.Color;

/*
 * 控件的字号（sp）、颜色、边距和文字
 */
public final class UiConfig {
	// 卡片信息
	public static int cardTextSize = 16;
	public static int cardTextColor = 0xFF333333;
	public static String debitCardText = "借记卡";
	public static String creditCardText = "信用卡";
	public static String prepaidCardText = "预付费卡";
	public static String remainingAmountText = "剩余额度：";
	public static String changeCardText = "更换";

	// 标题栏
	public static int titleTextSize = 20;
	public static int backIconMargin = 10;

	public static int countdownTextSize = 14;

	// 对话框（深色底）
	public static int dialogTextSize = 18;
	public static int dialogTextColor = Color.WHITE;
	public static int dialogSideMargin = 15;
	/**
	 * dip2px runs during class initialisation, so these pixel values follow the display density at
	 * that moment; dialogSideMargin, by contrast, is stored as written.
	 */
	public static int dialogTopMargin = DisplayUtil.dip2px(20);
	public static int dialogBottomMargin = DisplayUtil.dip2px(20);
	public static int primaryTextColor = Color.WHITE;
	public static int secondaryTextColor = 0xFF333333;
	public static String okText = "确定";
	public static String cancelText = "取消";
	/**
	 * Each Head and Tail pair reads as one sentence when a name is placed between them.
	 */
	public static String titledMessageHead = "您正在向";
	public static String titledMessageTail = "付款，请确认";
	public static String inlineMessageHead = "正在为";
	public static String inlineMessageTail = "处理，请稍候";

	public static String moreLabel = "更多";
}
