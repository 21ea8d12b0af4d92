/*
 * Dismisses its one dialog on click; dismissing fires the dialog's OnDismissListener, so that
 * handler runs as well.
 */
package com.unionpay.uppay.view;

import android.view.View;

import com.unionpay.uppay.widget.PopupDialog;

/* 提示框的“确定”：关闭提示框（关闭后的聚焦由各自的 OnDismissListener 处理） */
public class DialogConfirmListener implements View.OnClickListener {
	final PopupDialog dialog;

	public DialogConfirmListener(PopupDialog popupDialog) {
		dialog = popupDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
