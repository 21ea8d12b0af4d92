/*
 * A click on the card's arrow goes to the hosting Activity's onBackPressed; the card view's
 * context must be an Activity.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.view.View;

/* 卡片的下拉箭头：回到上一步重新选卡，同返回键 */
final class ToggleButtonListener implements View.OnClickListener {
	final CardDetailView owner;

	ToggleButtonListener(CardDetailView cardDetailView) {
		owner = cardDetailView;
	}

	@Override
	public final void onClick(View v) {
		((Activity) owner.getContext()).onBackPressed();
	}
}
