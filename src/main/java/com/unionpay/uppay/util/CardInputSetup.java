/*
 * Each call builds a new card-input view and stores it in the model's viewFactory, replacing any
 * earlier one.
 */
package com.unionpay.uppay.util;

import android.content.Context;

import com.unionpay.uppay.view.CardInputView;

/*
 * 服务器第一次要求输入卡号时，为本次支付新建卡号输入页（卡号、手机号和短信验证码）
 */
public final class CardInputSetup {
	public static void init(Context context) {
		ModelProvider.getModel(context).viewFactory.cardInputView = new CardInputView(context, true);
	}
}
