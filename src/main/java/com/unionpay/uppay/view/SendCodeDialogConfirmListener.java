/*
 * A DialogConfirmListener for the send-code dialog, built from a SendCodeClickListener and the
 * PopupDialog it acts on.
 */
package com.unionpay.uppay.view;

import com.unionpay.uppay.widget.PopupDialog;

/* 见 DialogConfirmListener */
final class SendCodeDialogConfirmListener extends DialogConfirmListener {
	SendCodeDialogConfirmListener(SendCodeClickListener listener, PopupDialog popupDialog) {
		super(popupDialog);
	}
}
