/*
 * Submits the task parameter's values with the session tn through PayServer.pay.
 */
package com.unionpay.uppay.task;

import android.content.Context;

import com.unionpay.uppay.server.PayServer;

/*
 * 提交支付（借记卡：密码；信用卡：有效期和 CVN2）。应答存入 payResponse，
 * 出错提示总取自 payResponse；支付成功即以 success 结束
 */
public final class ResponseMsgTask extends BaseTask {
	public ResponseMsgTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return PayServer.pay(model.tn, ((TaskParam) params[0]).values);
	}

	@Override
	protected void onAnswer(TaskResult result) {
		// Any answer that reaches onAnswer ends the pay screen with the result string success.
		payActivity.finishWithResult("success");
	}
}
