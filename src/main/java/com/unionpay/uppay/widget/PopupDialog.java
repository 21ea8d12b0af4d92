/*
 * Builds and shows modal popups: a message with an OK button, a two-button choice, a loading
 * spinner, and messages wrapped in fixed head and tail texts. Each show method builds a fresh
 * DialogFrame and adds its main content under id 10009. Where there are buttons, it places a row
 * below 10009, then passes the frame to showFrame, which sets it as the window content and calls
 * show(). The static persistent flag decides whether show() displays the dialog at once or only
 * parks it in currentDialog for showPendingDialog. Buttons are created inside the show methods, so
 * the set*Listener calls have to come after them.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.unionpay.uppay.model.UiMetrics;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.UiConfig;

/*
 * 弹出对话框
 */
public final class PopupDialog extends Dialog
{
	/**
	 * The parked dialog. show() and DialogFrame set it while persistent is false,
	 * showPendingDialog shows it, and dismiss clears it.
	 */
	static PopupDialog currentDialog = null;

	/**
	 * When true, show() displays the dialog at once; when false, it only records the dialog in
	 * currentDialog.
	 */
	public static boolean persistent = false;

	/**
	 * Button text size, scaled once from 18 when the class loads.
	 */
	private static final int textSize = DisplayUtil.scaleTextSize(18);

	private Button positiveButton = null;

	private Button negativeButton = null;

	private Context context = null;

	public PopupDialog(Context context)
	{
		super(context);
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		setOwnerActivity((Activity)context);
		setCanceledOnTouchOutside(false);
		this.context = context;
		// Android accepts window features only before content is set, so this has to run here,
		// ahead of any showFrame call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * show() on the parked dialog displays it only when persistent is true; otherwise the dialog
	 * just stays parked.
	 */
	public static void showPendingDialog()
	{
		Log.d("uppay", " showDialogIfNeed +++");
		if (currentDialog != null) {
			Log.d("uppay", " has Dialog showing");
			currentDialog.show();
		}
		Log.d("uppay", " showDialogIfNeed ---");
	}

	private void showFrame(RelativeLayout layout) {
		// Leaves two margin units on each side: a displayWidth of 720 and a marginUnit of 10 give
		// a content width of 680.
		LayoutParams params = new LayoutParams(DisplayUtil.displayWidth - UiMetrics.marginUnit * 4, LayoutParams.WRAP_CONTENT);

		getWindow().setBackgroundDrawable(
				this.getContext().getResources()
						.getDrawable(android.R.drawable.alert_dark_frame));
		setContentView(layout, params);
		// Goes through the overridden show(), so the dialog appears only when persistent is true.
		show();
	}

	/**
	 * Each show method starts from a new frame, so setContentView replaces all earlier content.
	 */
	private RelativeLayout createFrame() {
	    return new DialogFrame(this,
				this.context);
	}

	/**
	 * Adds one centred OK button in a row below the view with id 10009, so callers must add that
	 * view first. It replaces positiveButton, so setPositiveListener has to be called after this.
	 */
	private void addButtonRow(RelativeLayout layout) {
		RelativeLayout row = new RelativeLayout(this.context);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.BELOW, 10009);

		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.bottomMargin = UiMetrics.marginUnit;
		params.leftMargin = UiMetrics.marginUnit;
		params.rightMargin = UiMetrics.marginUnit;
		row.setLayoutParams(params);
		layout.addView(row);

		// Screen width minus four margin units: 720 and 10 give 680.
		int buttonWidth = UiMetrics.screenWidth - UiMetrics.marginUnit * 2 * 2;

		StateListDrawable background = 
			DrawableUtil
					.createStateList(this.context, DrawableUtil.primaryButton);

		this.positiveButton = new Button(this.context);
		this.positiveButton.setText(UiConfig.okText);
		this.positiveButton.setBackgroundDrawable(background);
		this.positiveButton.setTextSize(textSize);
		this.positiveButton.setTextColor(UiConfig.primaryTextColor);
		this.positiveButton.setId(10010);
		params = new LayoutParams(buttonWidth, UiMetrics.buttonHeight);

		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		params.topMargin = UiMetrics.marginUnit;
		params.bottomMargin = UiMetrics.marginUnit;
		row.addView(this.positiveButton, params);
	}

	public final void setPositiveListener(View.OnClickListener listener)
	{
		if (this.positiveButton != null)
			this.positiveButton.setOnClickListener(listener);
	}

	/**
	 * Shows the message centred above a single OK button.
	 */
	public final void showMessage(String message)
	{
		RelativeLayout layout = createFrame();
		LabelView textView = new LabelView(this.context,
				UiConfig.dialogTextSize, UiConfig.dialogTextColor, message);

		textView.setId(10009);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Side margins are 5 px narrower than dialogSideMargin.
		params.leftMargin = (UiConfig.dialogSideMargin - 5);
		params.rightMargin = (UiConfig.dialogSideMargin - 5);
		params.topMargin = UiConfig.dialogTopMargin;
		params.bottomMargin = UiConfig.dialogBottomMargin;
		layout.addView(textView, params);

		addButtonRow(layout);
		showFrame(layout);
	}

	/**
	 * Two-button prompt, with the positive button on the left and the negative on the right;
	 * positiveBold decides which of them gets the primary style.
	 */
	public final void showChoice(String message, String positiveMsg,
			String negativeMsg, boolean positiveBold)
	{
		RelativeLayout layout = createFrame();
		LabelView textView = new LabelView(this.context,
				UiConfig.dialogTextSize, UiConfig.dialogTextColor, message);

		textView.setId(10009);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		params.topMargin = UiMetrics.smallMargin;
		// setMargins writes all four sides, so the top margin becomes dialogTopMargin.
		params.setMargins(UiConfig.dialogSideMargin, UiConfig.dialogTopMargin, UiConfig.dialogSideMargin,
				UiConfig.dialogBottomMargin);
		layout.addView(textView, params);
		RelativeLayout row = new RelativeLayout(this.context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.BELOW, 10009);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.bottomMargin = UiMetrics.marginUnit;
		params.leftMargin = UiMetrics.marginUnit;
		params.rightMargin = UiMetrics.marginUnit;
		layout.addView(row, params);

		StateListDrawable positiveBackground = 
			DrawableUtil
					.createStateList(this.context, DrawableUtil.primaryButton);

		StateListDrawable negativeBackground = 
			DrawableUtil
					.createStateList(this.context, DrawableUtil.secondaryButton);

		int positiveColor = UiConfig.primaryTextColor;

		int negativeColor = UiConfig.secondaryTextColor;

		// When positiveBold is false the styles swap: the positive button gets the secondary
		// background and text colour, and the negative button the primary ones.
		if (!positiveBold) {
			StateListDrawable tmp = positiveBackground;
			positiveBackground = negativeBackground;
			negativeBackground = tmp;

			int tmpColor = positiveColor;
			positiveColor = negativeColor;
			negativeColor = tmpColor;
		}

		int btnDivideFactor = 2;

		// Both buttons share what is left after seven margin units: a screenWidth of 720 and a
		// marginUnit of 10 give (720 - 70) / 2 = 325 each.
		int buttonWidth = (UiMetrics.screenWidth - UiMetrics.marginUnit * 7)
				/ btnDivideFactor;
		
		Configuration conf = this.context.getResources().getConfiguration();
		// In landscape the same formula runs on screenHeight instead of screenWidth.
		if(conf.orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
			buttonWidth = (UiMetrics.screenHeight - UiMetrics.marginUnit * 7)
				/ btnDivideFactor;
		 }
		Log.e("fuck" , "btnW="+buttonWidth+", screenW="+UiMetrics.screenWidth+", margin_unit="+UiMetrics.marginUnit);
		this.positiveButton = new Button(this.context);
		this.positiveButton.setText(positiveMsg);
		this.positiveButton.setBackgroundDrawable(positiveBackground);
		this.positiveButton.setTextSize(textSize);
		this.positiveButton.setTextColor(positiveColor);
		this.positiveButton.setId(10010);
		params = new LayoutParams(buttonWidth, UiMetrics.buttonHeight);

		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.topMargin = UiMetrics.smallMargin;
		params.bottomMargin = UiMetrics.smallMargin;
		row.addView(this.positiveButton, params);

		this.negativeButton = new Button(this.context);
		this.negativeButton.setText(negativeMsg);
		this.negativeButton.setBackgroundDrawable(negativeBackground);
		this.negativeButton.setTextSize(textSize);
		this.negativeButton.setTextColor(negativeColor);
		params = new LayoutParams(buttonWidth, UiMetrics.buttonHeight);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.topMargin = UiMetrics.smallMargin;
		params.leftMargin = UiMetrics.marginUnit;
		params.bottomMargin = UiMetrics.smallMargin;
		row.addView(this.negativeButton, params);
		showFrame(layout);
	}

	/**
	 * A choice labelled with UiConfig.okText and UiConfig.cancelText.
	 */
	public final void showDefaultChoice(String message, 
			boolean positiveBold) {
		showChoice(message, UiConfig.okText,
				UiConfig.cancelText, positiveBold);
	}

	/**
	 * Does nothing until a showChoice call has created the negative button.
	 */
	public final void setNegativeListener(View.OnClickListener listener)
	{
		if (this.negativeButton != null)
			this.negativeButton.setOnClickListener(listener);
	}

	/**
	 * Spinner plus message with no buttons. Back and outside touches are blocked, so the dialog
	 * stays up until code calls dismiss.
	 */
	public final void showLoading(String message)
	{
		RelativeLayout layout = createFrame();

		RelativeLayout row = new RelativeLayout(this.context);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.setMargins(0, UiConfig.dialogTopMargin, 0,
				UiConfig.dialogTopMargin);

		layout.addView(row, params);

		ProgressBar progressBar = new ProgressBar(this.context, null, 
					android.R.attr.progressBarStyleSmallInverse);

		progressBar.setId(10047);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// The spinner is indented by twice dialogSideMargin, converted from dp to px.
		params.leftMargin = DisplayUtil.dip2px(UiConfig.dialogSideMargin * 2);

		row.addView(progressBar, params);
		LabelView loadingMessage = new LabelView(this.context, UiConfig.dialogTextSize, UiConfig.dialogTextColor, message);
		loadingMessage.setId(10009);
		loadingMessage.setGravity(Gravity.CENTER_HORIZONTAL);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// The message follows the spinner (id 10047) on the same row.
		params.addRule(RelativeLayout.RIGHT_OF, 10047);
		params.leftMargin = DisplayUtil.dip2px(UiConfig.dialogSideMargin);
		row.addView(loadingMessage, params);
		showFrame(layout);
	}

	/**
	 * Shows titledMessageHead and the message on one centred line, titledMessageTail centred under
	 * them, and then a single OK button.
	 */
	public final void showTitledMessage(String message)
	{
		RelativeLayout layout = createFrame();
		int messageTextSize = UiConfig.dialogTextSize;
		RelativeLayout content = new RelativeLayout(this.context);

		RelativeLayout textParent = new RelativeLayout(this.context);

		RelativeLayout headLine = new RelativeLayout(this.context);
		headLine.setId(10048);

		LabelView headText = new LabelView(this.context, messageTextSize, Color.WHITE, UiConfig.titledMessageHead);

		headText.setId(10011);
		headLine.addView(headText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LabelView merchantNameText = new LabelView(this.context, messageTextSize, Color.WHITE, message);

		LayoutParams merchantNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		merchantNameParams.addRule(RelativeLayout.RIGHT_OF, 10011);
		// A raw 5 px gap between the head text and the message.
		merchantNameParams.leftMargin = 5;

		headLine.addView(merchantNameText, merchantNameParams);
		LayoutParams headLineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headLineParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textParent.addView(headLine, headLineParams);

		LabelView tailText = new LabelView(this.context, messageTextSize, Color.WHITE, UiConfig.titledMessageTail);

		LayoutParams tailParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tailParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// The tail goes under the head line (id 10048).
		tailParams.addRule(RelativeLayout.BELOW, 10048);
		textParent.addView(tailText, tailParams);

		LayoutParams textParentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParentParams.topMargin = UiConfig.dialogTopMargin;
		textParentParams.bottomMargin = UiConfig.dialogBottomMargin;
		textParentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		textParentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		content.addView(textParent, textParentParams);
		// Id 10009 lets addButtonRow anchor the OK row below this block.
		content.setId(10009);
		LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layout.addView(content, contentParams);
	
		addButtonRow(layout);
		showFrame(layout);
	}

	/**
	 * Places inlineMessageHead, the message and inlineMessageTail side by side in one row, left to
	 * right, followed by a single OK button.
	 */
	public final void showTwoLineMessage(String message)
	{
		RelativeLayout layout = createFrame();
		RelativeLayout content = new RelativeLayout(this.context);

		RelativeLayout textParent = new RelativeLayout(this.context);

		LabelView headText = new LabelView(this.context, UiConfig.dialogTextSize, Color.WHITE, UiConfig.inlineMessageHead);

		headText.setId(10011);
		textParent.addView(headText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LabelView merchantNameText = new LabelView(this.context, UiConfig.dialogTextSize, Color.WHITE, message);

		merchantNameText.setId(10012);
		LayoutParams merchantNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		merchantNameParams.addRule(RelativeLayout.RIGHT_OF, 10011);

		textParent.addView(merchantNameText, merchantNameParams);
		LabelView tailText = new LabelView(this.context, UiConfig.dialogTextSize, Color.WHITE, UiConfig.inlineMessageTail);

		LayoutParams tailParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The tail chains off the message (id 10012), which in turn chains off the head (id
		// 10011).
		tailParams.addRule(RelativeLayout.RIGHT_OF, 10012);
		textParent.addView(tailText, tailParams);

		LayoutParams textParentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParentParams.topMargin = UiConfig.dialogTopMargin;
		textParentParams.bottomMargin = UiConfig.dialogBottomMargin;
		textParentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		content.addView(textParent, textParentParams);

		content.setId(10009);
		LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentParams.leftMargin = DisplayUtil.dip2px(UiConfig.dialogSideMargin);
		contentParams.rightMargin = DisplayUtil.dip2px(UiConfig.dialogSideMargin);
		contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layout.addView(content, contentParams);
		
		addButtonRow(layout);
		showFrame(layout);
	}
	
	/**
	 * After closing, clears the parked dialog, so showPendingDialog does nothing until another
	 * show() parks one.
	 */
	@Override
	public final void dismiss()
	{
		super.dismiss();

		currentDialog = null;
	}

	/**
	 * The back key is consumed, so it never closes the dialog; other keys get the default
	 * handling.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With persistent false the dialog is only recorded as currentDialog and is not displayed.
	 */
	@Override
	public final void show()
	{
		if (persistent) {
			super.show();
		} else {
			currentDialog = this;
		}
	}
}
