/*
 * Passes the click to the hosting Activity's onBackPressed; the view's context must be an
 * Activity, or the cast throws.
 */
package com.unionpay.uppay.view;

import android.app.Activity;
import android.view.View;

/* 卡号输入页的“返回”按钮：同返回键 */
final class BackClickListener implements View.OnClickListener {
	final CardInputView owner;

	BackClickListener(CardInputView cardInputView) {
		owner = cardInputView;
	}

	@Override
	public final void onClick(View v) {
		((Activity) owner.getContext()).onBackPressed();
	}
}
