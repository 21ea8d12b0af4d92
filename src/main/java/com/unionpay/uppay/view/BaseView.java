/*
 * Base RelativeLayout for the payment step screens. The constructor binds the screen to the
 * PayModel session that ModelProvider keeps for its Context. Subclasses call buildForm first, then
 * addInput and addButton, which append to the vertical form it returns, so children appear in call
 * order. A button registered through setupActionButtons is clicked when Enter is released anywhere
 * in the view. focusEditText moves focus and the soft keyboard to a field.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.model.PayModel;
import com.unionpay.uppay.util.DrawableFactory;
import com.unionpay.uppay.util.ModelProvider;
import com.unionpay.uppay.util.SizeUtil;
import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.widget.HeaderLayout;
import com.unionpay.uppay.widget.InputBox;
import com.unionpay.uppay.widget.StepIndicator;

/*
 * 支付页面的基类：页面的 Context 和本次支付的会话
 */
public class BaseView extends RelativeLayout {
	protected Context viewContext = null;

	protected PayModel payModel = null;

	/** 回车键按下的按钮（确定/下一步） */
	private Button primaryButton = null;

	public BaseView(Context context) {
		super(context);
		viewContext = context;
		// Screens created with the same Context share one session, so data entered on one step is
		// visible to the next.
		payModel = ModelProvider.getModel(context);
	}

	/**
	 * 设置页面的主按钮（回车键按下它）和返回按钮（返回键见 PayActivity.setBackHandler）
	 */
	protected final void setupActionButtons(Button primary, Button secondary) {
		primaryButton = primary;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While a primary button is set, Enter is consumed on both key down and key up but clicked
		// only on ACTION_UP, so one key press gives one click; without a button the event passes
		// on unchanged.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && primaryButton != null) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				primaryButton.performClick();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 聚焦输入框并切换软键盘
	 */
	void focusEditText(EditText editText) {
		editText.requestFocus();
		// selectAll makes new typing replace the old value; toggleSoftInput flips the keyboard's
		// current visibility rather than forcing it open.
		editText.selectAll();
		((InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
	}

	/* 以下为各步骤页面的布局：标题栏（带返回）、步骤指示器，其下依次为输入框和按钮 */
	final LinearLayout buildForm(String title, int screenId) {
		setBackgroundColor(UIConstants.backgroundColor);
		HeaderLayout header = new HeaderLayout(viewContext, title);
		// The form is placed with the BELOW rule against this id, so the id must be set before
		// that rule and be unique within this layout.
		header.setId(10001);
		addView(header, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.titleBarHeight));
		LinearLayout form = new LinearLayout(viewContext);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 10001);
		addView(form, params);
		// The step indicator is the form's first child, so inputs and buttons added later come
		// below it in call order.
		form.addView(new StepIndicator(viewContext, screenId));
		return form;
	}

	final InputBox addInput(LinearLayout form, String hint, int maxLength, int inputType) {
		InputBox input = new InputBox(viewContext);
		input.getEditText().setTextSize(SizeUtil.scaleTextSize(UIConstants.inputTextSize));
		input.getEditText().setHintTextColor(UIConstants.hintTextColor);
		input.getEditText().setHint(hint);
		// setFilters replaces any existing filters, so the length limit is the only one; for
		// example, a maxLength of 19 stops input at 19 characters.
		input.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		input.getEditText().setInputType(inputType);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = Dimens.margin;
		form.addView(input, params);
		return input;
	}

	final Button addButton(LinearLayout form, String text, OnClickListener listener) {
		Button button = new Button(viewContext);
		// Every button added through addButton gets the primary button style, whatever its role on
		// the screen.
		button.setBackgroundDrawable(DrawableFactory.createStateDrawable(viewContext,
				DrawableFactory.primaryButtonBg));
		button.setTextSize(SizeUtil.scaleTextSize(UIConstants.buttonTextSize));
		button.setTextColor(UIConstants.accentTextColor);
		button.setText(text);
		button.setOnClickListener(listener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Dimens.buttonHeight);
		params.topMargin = Dimens.margin;
		form.addView(button, params);
		return button;
	}
}
