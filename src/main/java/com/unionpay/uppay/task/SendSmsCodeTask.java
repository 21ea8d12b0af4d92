/*
 * Requests an SMS code for the phone number in the first task parameter and starts the countdown
 * on the button passed second.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.server.PayServer;
import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.widget.CountdownButton;

/* 请服务器向手机号发送短信验证码，成功后按钮开始倒计时 */
public final class SendSmsCodeTask extends BaseTask {
	private CountdownButton button = null;

	public SendSmsCodeTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object... params) {
		TaskParam param = (TaskParam) params[0];
		// Kept in a field because onAnswer needs it, so onAnswer relies on doInBackground having
		// run first.
		button = (CountdownButton) param.get(1);
		return PayServer.sendSmsCode(model.tn, (String) param.get(0));
	}

	@Override
	protected void onAnswer(TaskResult result) {
		button.startCountdown(UIConstants.countdownFormat);
	}
}
