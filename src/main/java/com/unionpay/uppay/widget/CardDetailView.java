/*
 * Builds the card summary row. On the left, a block stacks the card name with its type label on
 * one line, the card number under them and, in some modes, a remaining-amount view. On the right
 * sits a button with a state-list arrow background, labelled UiConfig.changeCardText, whose clicks
 * go to a ToggleButtonListener built with this view. The constructor creates only empty labels.
 * updateViewText fills them from the card held in the shared AppInfo, so it has to run after a
 * card is set there and again whenever the card changes.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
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
	/**
	 * Arrow button on the right edge; its click listener is attached as the constructor's last
	 * step.
	 */
	private Button toggleButton = null;

	private LabelView numberText = null;

	private LabelView typeText = null;

	private LabelView nameText = null;

	/**
	 * Stays null unless the mode and amount check in the constructor passes; updateViewText tests
	 * for null before using it.
	 */
	private RemainingAmountView remainingText = null;

	PopupDialog dialog = null;

	/**
	 * Created during field initialisation, which runs before the constructor body, and bound to
	 * this view.
	 */
	private View.OnClickListener toggleListener = new ToggleButtonListener(this);

	public CardDetailView(Context context)
	{
		super(context);
		// Fills the parent's width so the text block can sit against the left edge and the button
		// against the right edge.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Log.e("uppay", "CardDetailInfoControl.createCardDetailView() +++");
		AppInfo appInfo = AppInfoStore
				.get(getContext());

		RelativeLayout cardDetailLayout = new RelativeLayout(context);
		LayoutParams cardDetailLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardDetailLayoutParams.addRule(ALIGN_PARENT_LEFT, TRUE);
		cardDetailLayoutParams.addRule(CENTER_VERTICAL, TRUE);
		cardDetailLayoutParams.leftMargin = UiMetrics.cardLeftMargin;
		addView(cardDetailLayout, cardDetailLayoutParams);

		this.nameText = new LabelView(context, UiConfig.cardTextSize,
				UiConfig.cardTextColor, "");

		// Ids 10008 and 10002 are the anchors for the RIGHT_OF, BELOW and ALIGN_LEFT rules below,
		// which resolve among the children of cardDetailLayout.
		this.nameText.setId(10008);

		LayoutParams cardNameTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardDetailLayout.addView(this.nameText, cardNameTextParams);

		this.typeText = new LabelView(context, UiConfig.cardTextSize,
				UiConfig.cardTextColor, "");

		cardNameTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardNameTextParams.addRule(RIGHT_OF, 10008);
		cardDetailLayout.addView(this.typeText, cardNameTextParams);

		this.numberText = new LabelView(context, UiConfig.cardTextSize,
				UiConfig.cardTextColor, "");
		this.numberText.setId(10002);

		LayoutParams cardNumberTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardNumberTextParams.addRule(BELOW, 10008);
		cardNumberTextParams.addRule(ALIGN_LEFT, 10008);
		cardDetailLayout.addView(this.numberText, cardNumberTextParams);

		// The remaining-amount view is built only outside simple flow and only when the order
		// carries a merchant remaining amount; otherwise nothing is placed under the number.
		if (!appInfo.mode.simpleFlow
				&& appInfo.orderInfo.getMerchantRemainingAmount() != null) {
			this.remainingText = 
					new RemainingAmountView(context);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Goes under the number and lines up with the name's left edge, making a three-line
			// block.
			params.addRule(BELOW, 10002);
			params.addRule(ALIGN_LEFT, 10008);
			cardDetailLayout.addView(this.remainingText, params);
		}

		RelativeLayout buttonLayout = new RelativeLayout(context);
		LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
		buttonLayoutParams.addRule(CENTER_VERTICAL, TRUE);
		buttonLayoutParams.rightMargin = UiMetrics.marginUnit;

		addView(buttonLayout, buttonLayoutParams);

		toggleButton = new Button(context);
		toggleButton.setBackgroundColor(Color.TRANSPARENT);
		toggleButton.setBackgroundDrawable(DrawableUtil.createStateList(context, DrawableUtil.dropDownArrow));
		toggleButton.setText(UiConfig.changeCardText);
		toggleButton.setPadding(0, 0, 0, 0);

		// A square of arrowButtonSize, pinned right and centred vertically inside buttonLayout,
		// which keeps a marginUnit gap from this view's right edge.
		LayoutParams params = new LayoutParams(UiMetrics.arrowButtonSize, UiMetrics.arrowButtonSize);
		params.addRule(ALIGN_PARENT_RIGHT, TRUE);
		params.addRule(CENTER_VERTICAL, TRUE);
		buttonLayout.addView(toggleButton, params);

		Log.e("uppay", "CardDetailInfoControl.createCardDetailView() ---");

		this.toggleButton.setOnClickListener(toggleListener);
	}

	/**
	 * Precondition: appInfo.card is set and its id has at least four characters, because both
	 * display paths read it without a guard.
	 */
	public final void updateViewText()
	{
		LogUtil.log("uppay", "updateViewText +++");
		AppInfo appInfo = AppInfoStore
				.get(getContext());

		nameText.setText(appInfo.card.getName());
		String originalCardNumber = appInfo.card.getId();
		// The regex masks every digit that has four more digits after it, so a made-up
		// "6222021234567890" is logged as "************7890".
		LogUtil.log("uppay", "originalCardNumber:" + originalCardNumber.replaceAll("\\d(?=\\d{4})", "*"));
		LogUtil.log("uppay", "originalCardNumber length:" + originalCardNumber.length());
		StringBuffer displayCardNumber = new StringBuffer();
		// The grouped full number is shown only when showFullCardNumber is on and simple flow is
		// off; every other mode shows the masked form.
		if ((appInfo.mode.showFullCardNumber)
				&& (!appInfo.mode.simpleFlow)) {
			int oriLen = originalCardNumber.length();

			// Splits the id into chunks of four joined by single spaces, and the last chunk may be
			// shorter. A made-up 19-digit "6222021234567890123" gives "6222 0212 3456 7890 123":
			// on the last pass end is capped at 19 and no space follows.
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
			// Keeps the first and last four characters, so "6222021234567890" becomes "6222 ****
			// **** 7890". An id shorter than four characters makes substring throw
			// StringIndexOutOfBoundsException.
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
			// The match ignores case; any type other than these three leaves cardType null.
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
		// The remaining amount is refreshed only outside simple flow, only when amountState is not
		// 2, and only if the view was created in the constructor.
		if (!appInfo.mode.simpleFlow)
			if (appInfo.mode.amountState != 2 && remainingText != null)
				remainingText.update();
		LogUtil.log("uppay", "updateViewText ---");
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the button keeps its space and the text block does not
	 * shift.
	 */
	public final void setToggleVisible(boolean visible) {
		if (visible) {
			toggleButton.setVisibility(VISIBLE);
		} else {
			toggleButton.setVisibility(INVISIBLE);
		}
	}
}
