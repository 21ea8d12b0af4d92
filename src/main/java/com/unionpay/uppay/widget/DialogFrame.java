/*
 * Root layout for PopupDialog content, one screen width wide. It gives the dialog window a dark
 * alert frame. Once attached while PopupDialog.persistent is false, it hides the dialog and parks
 * it as currentDialog for a later showPendingDialog.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.UiMetrics;

final class DialogFrame extends RelativeLayout {
	final PopupDialog dialog;

	public DialogFrame(PopupDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
		LayoutParams params = new LayoutParams(UiMetrics.screenWidth, LayoutParams.WRAP_CONTENT);

		dialog.getWindow().setBackgroundDrawable(
				getContext().getResources().getDrawable(
						android.R.drawable.alert_dark_frame));
		setLayoutParams(params);
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!PopupDialog.persistent) {
			PopupDialog.currentDialog = this.dialog;
			this.dialog.hide();
		}
	}
}
