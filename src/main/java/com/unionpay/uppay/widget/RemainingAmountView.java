/*
 * Starts with no text; update must be called to show the label followed by the merchant's
 * remaining amount, read from the order info at that moment.
 */
package com.unionpay.uppay.widget;

import android.content.Context;

import com.unionpay.uppay.util.AppInfoStore;
import com.unionpay.uppay.util.UiConfig;

/* 商户剩余额度 */
public final class RemainingAmountView extends LabelView {
	public RemainingAmountView(Context context) {
		super(context, UiConfig.cardTextSize, UiConfig.cardTextColor, "");
	}

	public final void update() {
		setText(UiConfig.remainingAmountText
				+ AppInfoStore.get(getContext()).orderInfo.getMerchantRemainingAmount());
	}
}
