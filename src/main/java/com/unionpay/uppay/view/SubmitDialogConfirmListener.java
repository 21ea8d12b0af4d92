/*
 * A DialogConfirmListener for the submit dialog, built from a SubmitClickListener and its
 * PopupDialog.
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.widget.PopupDialog;

/* 见 DialogConfirmListener */
final class SubmitDialogConfirmListener extends DialogConfirmListener {
	SubmitDialogConfirmListener(SubmitClickListener listener, PopupDialog popupDialog) {
		super(popupDialog);
	}
}
