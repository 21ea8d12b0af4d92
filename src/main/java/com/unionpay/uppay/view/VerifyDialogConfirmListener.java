/*
 * A DialogConfirmListener for the verify dialog, built from a ConfirmClickListener and its
 * PopupDialog.
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.widget.PopupDialog;

/* 见 DialogConfirmListener */
final class VerifyDialogConfirmListener extends DialogConfirmListener {
	VerifyDialogConfirmListener(ConfirmClickListener listener, PopupDialog popupDialog) {
		super(popupDialog);
	}
}
