/*
 * Handles the confirm button of the phone-verification view. It trims the phone and code inputs
 * and checks them in order, phone first and then code. An empty field only gets focus; a field
 * that is partly filled gets a popup message, and the field is passed to the dismiss listener.
 * When both pass, they are stored in the pay model and SmsVerifyTask is started.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.util.UIConstants;

final class ConfirmClickListener implements View.OnClickListener {
	final PhoneVerifyView owner;

	ConfirmClickListener(PhoneVerifyView phoneVerifyView) {
		owner = phoneVerifyView;
	}

	@Override
	public final void onClick(View view) {
		final String phoneNumber = owner.phoneInput.getEditText().getText().toString()
				.trim();
		final String verifyCode = owner.verifyCodeInput.getEditText().getText().toString()
				.trim();
		String message = null;
		EditText focusTarget = null;
		// The phone number is only checked here for having at least 11 characters, not against the
		// pattern that SubmitClickListener uses.
		if (phoneNumber.length() < 11) {
			focusTarget = owner.phoneInput.getEditText();
			if (phoneNumber.length() > 0) {
				message = UIConstants.invalidPhoneMessage;
			}
		} else if (verifyCode.length() < 6) {
			focusTarget = owner.verifyCodeInput.getEditText();
			if (verifyCode.length() > 0) {
				message = UIConstants.invalidVerifyCodeMessage;
			}
		}
		if (message != null) {
			final com.unionpay.uppay.widget.PopupDialog popupDialog = new com.unionpay.uppay.widget.PopupDialog(owner.viewContext);
			popupDialog.showMessage(message);
			popupDialog.setPositiveListener(new VerifyDialogConfirmListener(this, popupDialog));
			popupDialog.setOnDismissListener(new VerifyDismissListener(this, focusTarget));
		} else if (focusTarget != null) {
			owner.focusEditText(focusTarget);
		} else {
			com.unionpay.uppay.model.PayModel payModel = com.unionpay.uppay.util.PayModelUtil.getPayModel(owner.viewContext);
			payModel.userInfo.setPhoneNumber(phoneNumber);
			payModel.userInfo.setMsgVerfiyCode(verifyCode);
			// The single parameter passed to the task is a Boolean true.
			com.unionpay.uppay.task.TaskParam param = new com.unionpay.uppay.task.TaskParam(new Boolean(true));
			new com.unionpay.uppay.task.SmsVerifyTask(owner.viewContext)
					.execute(new com.unionpay.uppay.task.TaskParam[] { param });
		}
	}
}
