/*
 * prepare fills the phone number from the session's user info and clears the code; onShown focuses
 * the code field, since the phone is already filled.
 */
package com.unionpay.uppay.view;

import android.content.Context;

/*
 * 服务器要求重新输入短信验证码时的页面（20010）：手机号取自会话
 */
public final class VerifyCodeView extends PhoneVerifyView {
	public VerifyCodeView(Context context) {
		super(context);
	}

	public final void prepare() {
		phoneInput.getEditText().setText(payModel.userInfo.getPhoneNumber());
		verifyCodeInput.clear();
	}

	public final void onShown() {
		focusEditText(verifyCodeInput.getEditText());
	}
}
