/*
 * Clears input 1 of the owning card-input view, then focuses it, so the user starts typing into an
 * empty field.
 */
package com.unionpay.uppay.view;

import android.view.View;

/* 卡号输入框旁的按钮：清空卡号重新输入 */
final class CardButtonClickListener implements View.OnClickListener {
	final CardInputView owner;

	CardButtonClickListener(CardInputView cardInputView) {
		owner = cardInputView;
	}

	@Override
	public final void onClick(View v) {
		owner.clearInput(1);
		owner.focusInput(1);
	}
}
