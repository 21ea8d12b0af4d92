/*
 * Holds the card-entry screens' colors, text sizes in sp and Chinese interface strings as public
 * static fields. None of them is final, so code can change a value at run time, and views built
 * after that change read the new value. Colors are ARGB ints with a full alpha byte.
 */
package com.unionpay.uppay.util;

import android.graphics.Color;

/*
 * 卡号输入页的颜色、字号（sp）和文字
 */
public final class UIConstants {
	public static int backgroundColor = 0xFFF2F2F2;
	public static int titleTextColor = 0xFF333333;
	/**
	 * Text sizes are in sp and are passed through SizeUtil.scaleTextSize before use, as BaseView
	 * does for inputs and buttons.
	 */
	public static int titleTextSize = 16;
	public static int inputTextSize = 16;
	public static int hintTextColor = 0xFFAAAAAA;
	public static int accentTextColor = Color.WHITE;
	public static int buttonTextSize = 18;
	public static int normalButtonTextColor = 0xFF333333;

	public static String cardInputTitle = "银联手机支付";
	public static String cardInfoTitle = "请填写银行卡信息";
	public static String cardNumberHint = "银行卡号";
	public static String phoneNumberHint = "银行预留手机号码";
	public static String verifyCodeHint = "短信验证码";
	public static String getVerifyCodeText = "获取验证码";
	public static String agreementText = "同意《银联手机支付用户服务协议》";
	public static String backText = "返回";
	public static String clearText = "清空";
	public static String nextText = "下一步";
	public static String noticeTitle = "温馨提示";
	public static String cardNoticeText = "支持带银联标识的借记卡和信用卡，手机号码须为办卡时在银行预留的号码。";

	/**
	 * Has a single %d for the remaining seconds; for example, String.format(countdownFormat, 60)
	 * fills in 60.
	 */
	public static String countdownFormat = "%d秒后重发";
	public static String loadingText = "正在处理，请稍候...";
	public static String verifyCodeTitle = "请输入短信验证码";
	public static String passwordTitle = "请输入银行卡密码";
	public static String creditCardInfoTitle = "请填写信用卡信息";
	public static String passwordHint = "6位密码";
	/**
	 * The hint asks for month then year, with the example 0528 given in the string itself.
	 */
	public static String expiryHint = "有效期（月年，如0528）";
	public static String cvn2Hint = "卡背面签名栏末3位";
	public static String payText = "确认支付";

	/**
	 * Messages shown when a field or the agreement check is rejected.
	 */
	public static String invalidCardMessage = "请输入正确的银行卡号";
	public static String invalidPhoneMessage = "请输入正确的手机号码";
	public static String invalidVerifyCodeMessage = "请输入6位短信验证码";
	public static String agreementRequiredMessage = "请阅读并同意用户服务协议";
}
