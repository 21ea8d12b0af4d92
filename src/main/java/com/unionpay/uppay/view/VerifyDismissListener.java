/*
 * When a dialog closes, focuses the stored field through the click listener's owner view; if the
 * field is null, focus is left as it was.
 */
package com.unionpay.uppay.view;

import android.content.DialogInterface;
import android.widget.EditText;

/* 提示框关闭后聚焦出错的输入框（同 FocusOnDismissListener） */
final class VerifyDismissListener implements DialogInterface.OnDismissListener {
	final ConfirmClickListener clickListener;
	final EditText textToFocus;

	VerifyDismissListener(ConfirmClickListener confirmClickListener, EditText text) {
		clickListener = confirmClickListener;
		textToFocus = text;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (textToFocus != null) {
			clickListener.owner.focusEditText(textToFocus);
		}
	}
}
