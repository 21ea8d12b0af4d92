/*
 * On the card-input page, the back key ends the payment by passing "cancel" to the PayActivity's
 * finishWithResult.
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.PayActivity;

/* 卡号输入页的返回键：取消支付 */
final class CardInputBackHandler implements PayActivity.BackHandler {
	final CardInputView owner;
	final PayActivity activity;

	CardInputBackHandler(CardInputView cardInputView, PayActivity payActivity) {
		owner = cardInputView;
		activity = payActivity;
	}

	@Override
	public final void onBack() {
		activity.finishWithResult("cancel");
	}
}
