/*
 * Dialog dismiss callback that gives focus to a stored text field once the dialog closes, using
 * the owning view reached through the submit click listener.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.widget.EditText;

final class FocusOnDismissListener implements DialogInterface.OnDismissListener {
	final SubmitClickListener clickListener;
	final EditText textToFocus;

	FocusOnDismissListener(SubmitClickListener submitClickListener,
			EditText text) {
		clickListener = submitClickListener;
		textToFocus = text;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// With no field given, dismissing the dialog leaves focus where it is.
		if (textToFocus != null) {
			clickListener.owner.focusEditText(textToFocus);
		}
	}
}
