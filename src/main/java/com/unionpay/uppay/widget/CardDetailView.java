package com.unionpay.uppay.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.AppInfo;
import com.unionpay.uppay.model.UiMetrics;
import com.unionpay.uppay.util.AppInfoStore;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.LogUtil;
import com.unionpay.uppay.util.UiConfig;

/*
 * +-------------------------------+
 * |cardName       [下拉箭头]     |
 * |cardNumber                     |
 * |remaining amount               | 
 * +-------------------------------+
 */

public final class CardDetailView extends RelativeLayout
{
	private Button toggleButton = null;

	private LabelView numberText = null;

	private LabelView typeText = null;

	private LabelView nameText = null;

	private RemainingAmountView remainingText = null;

	PopupDialog dialog = null;

	private View.OnClickListener toggleListener = new ToggleButtonListener(this);

	public CardDetailView(Context context)
	{
		super(context);
		setLayoutParams(new LayoutParams(-1, -2));

		Log.e("uppay", "CardDetailInfoControl.createCardDetailView() +++");
		AppInfo appInfo = AppInfoStore
				.get(getContext());

		RelativeLayout cardDetailLayout = new RelativeLayout(context);
		LayoutParams cardDetailLayoutParams = new LayoutParams(-2, -2);
		cardDetailLayoutParams.addRule(9, -1);
		cardDetailLayoutParams.addRule(15, -1);
		cardDetailLayoutParams.leftMargin = UiMetrics.cardLeftMargin;
		addView(cardDetailLayout, cardDetailLayoutParams);

		this.nameText = new LabelView(context, UiConfig.cardTextSize,
				UiConfig.cardTextColor, "");

		this.nameText.setId(10008);

		LayoutParams cardNameTextParams = new LayoutParams(-2, -2);
		cardDetailLayout.addView(this.nameText, cardNameTextParams);

		this.typeText = new LabelView(context, UiConfig.cardTextSize,
				UiConfig.cardTextColor, "");

		cardNameTextParams = new LayoutParams(-2, -2);
		cardNameTextParams.addRule(1, 10008);
		cardDetailLayout.addView(this.typeText, cardNameTextParams);

		this.numberText = new LabelView(context, UiConfig.cardTextSize,
				UiConfig.cardTextColor, "");
		this.numberText.setId(10002);

		LayoutParams cardNumberTextParams = new LayoutParams(-2, -2);
		cardNumberTextParams.addRule(3, 10008);
		cardNumberTextParams.addRule(5, 10008);
		cardDetailLayout.addView(this.numberText, cardNumberTextParams);

		if ((appInfo.mode.simpleFlow)
				|| (appInfo.orderInfo.getMerchantRemainingAmount() == null))
			;
		else {
			this.remainingText = 
					new RemainingAmountView(context);
			LayoutParams params = new LayoutParams(-2, -2);
			params.addRule(3, 10002);
			params.addRule(5, 10008);
			cardDetailLayout.addView(this.remainingText, params);
		}

		RelativeLayout buttonLayout = new RelativeLayout(context);
		LayoutParams buttonLayoutParams = new LayoutParams(-2, -2);
		buttonLayoutParams.addRule(11, -1);
		buttonLayoutParams.addRule(15, -1);
		buttonLayoutParams.rightMargin = UiMetrics.marginUnit;

		addView(buttonLayout, buttonLayoutParams);

		toggleButton = new Button(context);
		toggleButton.setBackgroundColor(0);
		toggleButton.setBackgroundDrawable(DrawableUtil.createStateList(context, DrawableUtil.dropDownArrow));

		LayoutParams params = new LayoutParams(UiMetrics.arrowButtonSize, UiMetrics.arrowButtonSize);
		params.addRule(11, -1);
		params.addRule(15, -1);
		buttonLayout.addView(toggleButton, params);

		Log.e("uppay", "CardDetailInfoControl.createCardDetailView() ---");

		this.toggleButton.setOnClickListener(toggleListener);
	}

	public final void updateViewText()
	{
		LogUtil.log("uppay", "updateViewText +++");
		AppInfo appInfo = AppInfoStore
				.get(getContext());

		nameText.setText(appInfo.card.getName());
		String originalCardNumber = appInfo.card.getId();
		LogUtil.log("uppay", "originalCardNumber:" + originalCardNumber.replaceAll("\\d(?=\\d{4})", "*"));
		LogUtil.log("uppay", "originalCardNumber length:" + originalCardNumber.length());
		StringBuffer displayCardNumber = new StringBuffer();
		if ((appInfo.mode.showFullCardNumber)
				&& (!appInfo.mode.simpleFlow)) {
			int oriLen = originalCardNumber.length();

			for (int i = 0; i < oriLen; i += 4) {
				int end = i + 4;

				if (end > oriLen) {
					end = oriLen;
				}
				displayCardNumber.append(originalCardNumber.substring(i, end));
				if (end < oriLen) {
					displayCardNumber.append(' ');
				}
			}
		} else {
			displayCardNumber.append(originalCardNumber.substring(0, 4));
			displayCardNumber.append(" **** **** ");

			displayCardNumber.append(originalCardNumber
					.substring(originalCardNumber.length() - 4));
		}

		numberText.setText(displayCardNumber.toString());
		String cardType;
		if (appInfo.card == null) {
			cardType = "";
		} else {
			String type = appInfo.card.getType();
			if ("DebitCard".equalsIgnoreCase(type)) {
				cardType = UiConfig.debitCardText;
			} else if ("CreditCard".equalsIgnoreCase(type)) {
				cardType = UiConfig.creditCardText;
			} else if ("PrepaidCard".equalsIgnoreCase(type)) {
				cardType = UiConfig.prepaidCardText;
			} else {
				cardType = null;
			}
		}
		this.typeText.setText(cardType);
		if (!appInfo.mode.simpleFlow)
			if (appInfo.mode.amountState == 2)
				;
			else if (remainingText != null)
				remainingText.update();
		LogUtil.log("uppay", "updateViewText ---");
	}

	public final void setToggleVisible(boolean visible) {
		if (visible) {
			toggleButton.setVisibility(0);
		} else {
			toggleButton.setVisibility(4);
		}
	}
}
