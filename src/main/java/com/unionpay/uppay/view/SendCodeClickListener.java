/*
 * Handles clicks on the send-code button. It reads the trimmed phone number from the owning view,
 * then either prepares a validation popup or starts an asynchronous SMS code task with the number
 * and the button.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.util.UIConstants;

final class SendCodeClickListener implements View.OnClickListener {
	final CardInputView owner;

	SendCodeClickListener(CardInputView cardInputView) {
		owner = cardInputView;
	}

	@Override
	public final void onClick(View view) {
		final String phoneNumber = owner.phoneInput.getEditText().getText().toString().trim();
		// Only a trimmed length of exactly 11 characters is sent; for example, 10 digits takes
		// this branch.
		if (phoneNumber.length() != 11) {
			final com.unionpay.uppay.widget.PopupDialog popupDialog = new com.unionpay.uppay.widget.PopupDialog(owner.viewContext);
			// An empty field just gets focus, while a non-empty number of the wrong length gets
			// the invalid-phone message.
			if (phoneNumber.length() <= 0) {
				owner.focusEditText(owner.phoneInput.getEditText());
			} else {
				popupDialog.showMessage(UIConstants.invalidPhoneMessage);
			}
			popupDialog.setPositiveListener(new SendCodeDialogConfirmListener(this, popupDialog));
			// Closing the popup returns focus to the phone field.
			popupDialog
					.setOnDismissListener(new SendCodeDismissListener(this));
		} else {
			// The number and the send button travel together as a single task parameter.
			com.unionpay.uppay.task.TaskParam param = new com.unionpay.uppay.task.TaskParam(
					phoneNumber, owner.sendCodeButton
			);
			new com.unionpay.uppay.task.SendSmsCodeTask(owner.getContext())
					.execute(new com.unionpay.uppay.task.TaskParam[] { param });
		}
	}
}
