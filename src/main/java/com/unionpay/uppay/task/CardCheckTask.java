/*
 * Sends the card number from the first task parameter to PayServer.checkCard, along with the
 * session tn and the phone number and SMS code stored in userInfo.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.server.PayServer;

/* 校验卡号（连同已填的手机号和短信验证码），转到服务器指明的下一步 */
public final class CardCheckTask extends BaseTask {
	public CardCheckTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object... params) {
		String cardNumber = (String) ((TaskParam) params[0]).get(0);
		return PayServer.checkCard(model.tn, cardNumber, model.userInfo.getPhoneNumber(),
				model.userInfo.getMsgVerfiyCode());
	}
}
