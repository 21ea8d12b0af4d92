/*
 * Dismiss callback that, whenever its dialog closes, gives focus back to the phone-number field of
 * the view that owns the send-code listener.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;

final class SendCodeDismissListener implements DialogInterface.OnDismissListener {
	final SendCodeClickListener parent;

	SendCodeDismissListener(SendCodeClickListener sendCodeClickListener) {
		parent = sendCodeClickListener;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		parent.owner.focusEditText(parent.owner.phoneInput.getEditText());
	}
}
