/*
 * Builds a form for the phone number and the SMS code; its next button is handled by a
 * ConfirmClickListener that has this view as its owner.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.text.InputType;
import android.widget.LinearLayout;

import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.widget.InputBox;

/*
 * 手机号和短信验证码页：确定后校验验证码（ConfirmClickListener）
 */
public class PhoneVerifyView extends BaseView {
	/**
	 * These fields are package-private so that VerifyCodeView and the listeners in this package
	 * can read and fill them.
	 */
	InputBox phoneInput = null;

	InputBox verifyCodeInput = null;

	public PhoneVerifyView(Context context) {
		super(context);
		LinearLayout form = buildForm(UIConstants.verifyCodeTitle, 20009);
		phoneInput = addInput(form, UIConstants.phoneNumberHint, 11, InputType.TYPE_CLASS_PHONE);
		verifyCodeInput = addInput(form, UIConstants.verifyCodeHint, 6, InputType.TYPE_CLASS_NUMBER);
		setupActionButtons(addButton(form, UIConstants.nextText, new ConfirmClickListener(this)), null);
	}
}
