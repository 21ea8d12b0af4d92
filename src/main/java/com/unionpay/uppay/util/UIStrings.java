/*
 * Copies the labels from UiConfig once, when this class is initialised, so later changes to
 * UiConfig are not seen here.
 */
package com.unionpay.uppay.util;

/* 按钮文字，与 UiConfig 同一份 */
public final class UIStrings {
	public static String LABEL_CONFIRM = UiConfig.okText;

	public static String LABEL_CANCEL = UiConfig.cancelText;
}
