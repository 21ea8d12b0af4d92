/*
 * Validates the card-entry form when the next button is pressed, and on success starts the card
 * check. Checks run in order (card, phone, SMS code, agreement), and only the first failure
 * counts. An empty field just gets focus; any other failure shows a popup whose dismiss listener
 * receives the field, or null for the agreement. On success, the phone and code go into the view's
 * pay model, and CardCheckTask runs with the card number.
 */
package com.unionpay.uppay.view;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.util.UIConstants;

final class SubmitClickListener implements View.OnClickListener {
	final CardInputView owner;

	SubmitClickListener(CardInputView cardInputView) {
		owner = cardInputView;
	}

	@Override
	public final void onClick(View view) {
		// Spaces from CardNumberWatcher are removed, so four groups of four digits become a
		// 16-character string.
		final String cardNumber = owner.cardNumberInput.getEditText().getText().toString().replace(
				" ", "");
		final String phoneNumber = owner.phoneInput.getEditText().getText().toString();
		String verifyCode = null;
		if (owner.verifyCodeInput != null) {
			verifyCode = owner.verifyCodeInput.getEditText().getText().toString();
		}
		String message = null;
		EditText focusTarget = null;
		// Because of short-circuiting, the Luhn check only runs on 13 to 19 characters, so it
		// never gets an empty string.
		if (cardNumber.length() > 19 || cardNumber.length() < 13
				|| !CardInputView.isValidCardNumber(cardNumber)) {
			focusTarget = owner.cardNumberInput.getEditText();
			if (cardNumber.length() > 0) {
				message = UIConstants.invalidCardMessage;
			}
		} else if (!CardInputView.isValidPhoneNumber(phoneNumber)) {
			focusTarget = owner.phoneInput.getEditText();
			if (phoneNumber.length() > 0) {
				message = UIConstants.invalidPhoneMessage;
			}
		} else if (verifyCode != null && verifyCode.length() < 6) {
			focusTarget = owner.verifyCodeInput.getEditText();
			if (verifyCode.length() > 0) {
				message = UIConstants.invalidVerifyCodeMessage;
			}
		} else if (!owner.agreementBox.isChecked()) {
			message = UIConstants.agreementRequiredMessage;
		}

		if (message != null) {
			final com.unionpay.uppay.widget.PopupDialog popupDialog = new com.unionpay.uppay.widget.PopupDialog(owner.viewContext);
			popupDialog.showMessage(message);
			popupDialog.setPositiveListener(new SubmitDialogConfirmListener(this, popupDialog));
			popupDialog.setOnDismissListener(new FocusOnDismissListener(this, focusTarget));
		} else if (focusTarget != null) {
			owner.focusEditText(focusTarget);
		} else {
			// The code and phone are read again from the fields as typed, without trimming.
			if (owner.verifyCodeInput != null) {
				owner.payModel.userInfo.setMsgVerfiyCode(owner.verifyCodeInput
						.getEditText().getText().toString());
			}
			owner.payModel.userInfo.setPhoneNumber(owner.phoneInput.getEditText()
					.getText().toString());
			// The task receives the card number with its spaces already removed.
			com.unionpay.uppay.task.TaskParam param = new com.unionpay.uppay.task.TaskParam(cardNumber);
			new com.unionpay.uppay.task.CardCheckTask(owner.viewContext)
					.execute(new com.unionpay.uppay.task.TaskParam[] { param });
		}
	}
}
