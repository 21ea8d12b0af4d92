/*
 * Verifies the SMS code stored in userInfo, sending the stored phone number only when the first
 * task parameter is true and null otherwise.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.server.PayServer;

/* 校验短信验证码；参数为 true 时连同重新填写的手机号一起提交 */
public final class SmsVerifyTask extends BaseTask {
	public SmsVerifyTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object... params) {
		boolean withPhone = (Boolean) ((TaskParam) params[0]).get(0);
		return PayServer.verifySmsCode(model.tn, withPhone ? model.userInfo.getPhoneNumber() : null,
				model.userInfo.getMsgVerfiyCode());
	}
}
