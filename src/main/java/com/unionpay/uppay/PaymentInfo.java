/*
 * Holds one mobile payment page session as public fields that pages and tasks read and write
 * directly; every field starts null or false.
 */
package com.unionpay.uppay;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 移动支付页面的一次支付：服务器下发的动作、表单和应答，以及用户的选择。
 * 用户的卡和所选的卡就是 PayData 的 items / selectedIndex（卡列表直接改它们）。
 */
public final class PaymentInfo extends PayData {
	/** 页面标题 */
	public String title = null;

	/** 页面样式 */
	public JSONObject style = null;

	/** 付款、登录和另一种付款方式的动作（label 为按钮文字） */
	public JSONObject payAction = null;
	public JSONObject loginAction = null;
	public JSONObject extraAction = null;

	/** 卡信息表单的字段 */
	public JSONArray cardForm = null;

	/** 交易说明 */
	public String notice = null;

	/** 由登录页回到本页 */
	public boolean fromLogin = false;

	public JSONArray loginRules = null;
	public String registerUrl = null;

	/** 付款应答：需要验证时的验证信息，付款完成时的结果 */
	public JSONObject verifyInfo = null;
	public JSONObject resultInfo = null;

	/** 付款所用的卡号和方式 */
	public String pan = null;
	public String cardMode = null;
	/**
	 * These start null like the rest, so readers must handle the unset case.
	 */
	public String verifyMode = null;
	public String verifyFlag = null;

	public String userId = null;
	public String bindInfo = null;
}
