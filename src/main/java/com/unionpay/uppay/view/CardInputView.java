/*
 * Builds the card-entry screen of the payment flow: a header, a step indicator, and a scrolling
 * form. The form holds a cell group (card number, phone, an optional SMS-code row, an agreement
 * checkbox), back and next buttons, and a notice. Click handling lives in separate listener
 * classes, which keep this view and read its package-private input fields. On the next button,
 * SubmitClickListener validates with the static isValidCardNumber and isValidPhoneNumber.
 * CardNumberWatcher rewrites the card field into four-digit groups. The flag fixed at construction
 * decides whether the SMS row exists, and focusInput and clearInput map the indexes 1, 2 and 3 to
 * the card, phone and code fields.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.DrawableFactory;
import com.unionpay.uppay.util.SizeUtil;
import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.widget.CellGroupView;
import com.unionpay.uppay.widget.CheckBoxView;
import com.unionpay.uppay.widget.CountdownButton;
import com.unionpay.uppay.widget.HeaderLayout;
import com.unionpay.uppay.widget.NoticeView;
import com.unionpay.uppay.widget.StepIndicator;

import java.util.ArrayList;
import java.util.List;

public final class CardInputView extends BaseView {
	/**
	 * 是否需要短信验证码
	 */
	private boolean needSmsCode = false;

	/**
	 * 返回按钮
	 */
	private Button backButton = null;

	/**
	 * 下一步按钮
	 */
	private Button nextButton = null;

	/**
	 * 卡号输入框
	 */
	com.unionpay.uppay.widget.InputBox cardNumberInput = null;

	/**
	 * 手机号码输入框
	 */
	com.unionpay.uppay.widget.InputBox phoneInput = null;

	/**
	 * 手机验证码输入框
	 */
	com.unionpay.uppay.widget.InputBox verifyCodeInput = null;

	/**
	 * 用户协议同意选择框
	 */
	com.unionpay.uppay.widget.CheckBoxView agreementBox = null;

	/**
	 * 卡号输入框旁的按钮
	 */
	private com.unionpay.uppay.widget.CountdownButton cardNumberButton = null;

	/**
	 * 发送验证码按钮
	 */
	com.unionpay.uppay.widget.CountdownButton sendCodeButton = null;

	/*** 卡号输入框的文本监听类 */
	private TextWatcher cardNumberWatcher = new CardNumberWatcher(this);

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public CardInputView(Context context, boolean isSms) {
		// isSms is stored before the layout is built because the SMS-code row, along with
		// verifyCodeInput and sendCodeButton, is created only when it is true; otherwise both stay
		// null for the life of the view. The listener fields declared after this constructor are
		// already set here, since Java runs field initializers right after super(), so the
		// setOnClickListener calls below never get null.
		super(context);
		needSmsCode = isSms;

		setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(UIConstants.backgroundColor);

		// 标题
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				com.unionpay.uppay.model.Dimens.titleBarHeight);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		HeaderLayout headerLayout = new HeaderLayout(viewContext, UIConstants.cardInputTitle,
				(byte) 0);
		// The ids 10001, 10042, 10005, 10043 and 10041 are the anchors for the BELOW and RIGHT_OF
		// rules in this constructor; changing one without its matching rule leaves that rule with
		// no anchor.
		headerLayout.setId(10001);
		addView(headerLayout, titleLayoutParams);

		// 步骤指示器
		StepIndicator stepIndicator = new StepIndicator(viewContext, 20008);
		RelativeLayout.LayoutParams stepLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		stepLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		stepLayoutParams.addRule(RelativeLayout.BELOW, 10001);
		stepLayoutParams.topMargin = com.unionpay.uppay.model.Dimens.padding;
		stepLayoutParams.leftMargin = com.unionpay.uppay.model.Dimens.padding;
		stepLayoutParams.rightMargin = com.unionpay.uppay.model.Dimens.padding;
		stepIndicator.setId(10042);
		addView(stepIndicator, stepLayoutParams);

		// 滚动视图
		ScrollView scrollView = new ScrollView(viewContext);
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Placing this below the step indicator (10042), which sits below the header (10001),
		// stacks header, steps and form from top to bottom.
		scrollViewParams.addRule(RelativeLayout.BELOW, 10042);
		scrollViewParams.topMargin = com.unionpay.uppay.model.Dimens.padding;
		// 设置滚动视图左右边距
		scrollViewParams.leftMargin = com.unionpay.uppay.model.Dimens.padding;
		scrollViewParams.rightMargin = com.unionpay.uppay.model.Dimens.padding;
		// 设置下边距
		scrollViewParams.bottomMargin = com.unionpay.uppay.model.Dimens.padding;
		addView(scrollView, scrollViewParams);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);

		// 滚动视图容器布局
		RelativeLayout containerLayout = new RelativeLayout(viewContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = com.unionpay.uppay.model.Dimens.margin;
		// A ScrollView takes only one direct child, so every form element is added to
		// containerLayout rather than to the scroll view.
		scrollView.addView(containerLayout, layoutParams);

		// 信用卡相关信息编辑框
		List<com.unionpay.uppay.auxutil.CellItem> cellList = new ArrayList<com.unionpay.uppay.auxutil.CellItem>();
		com.unionpay.uppay.auxutil.CellItem cell = new com.unionpay.uppay.auxutil.CellItem();
		cell.setCellType(com.unionpay.uppay.auxutil.CellType.ECellTitle);
		TextView titleText = new TextView(viewContext);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setText(UIConstants.cardInfoTitle);
		titleText.setTextColor(UIConstants.titleTextColor);
		titleText.setTextSize(SizeUtil.scaleTextSize(UIConstants.titleTextSize));
		cell.add(titleText);
		cellList.add(cell);

		cell = new com.unionpay.uppay.auxutil.CellItem();
		cell.setCellType(com.unionpay.uppay.auxutil.CellType.ECellContainBtn);
		cardNumberInput = new com.unionpay.uppay.widget.InputBox(viewContext);
		cardNumberInput.getEditText().setTextSize(
				SizeUtil.scaleTextSize(UIConstants.inputTextSize));
		cardNumberInput.getEditText().setHintTextColor(UIConstants.hintTextColor);
		cardNumberInput.getEditText().setHint(
				UIConstants.cardNumberHint);
		// 23 characters fit a 19-digit card number plus the spaces the watcher inserts: groups of
		// 4+4+4+4+3 need four separators, and 19 + 4 = 23. SubmitClickListener strips the spaces
		// and allows 13 to 19 digits.
		cardNumberInput.getEditText()
				.setFilters(
						new InputFilter[] { new InputFilter.LengthFilter(23) });
		// The numeric keyboard supplies digits only; the spaces in this field come from
		// CardNumberWatcher.
		cardNumberInput.getEditText().setInputType(
				InputType.TYPE_CLASS_NUMBER);
		cell.add(cardNumberInput);
		StateListDrawable cardButtonBackground = DrawableFactory.createStateDrawable(viewContext,
				DrawableFactory.inputButtonBg);
		cardNumberButton = new com.unionpay.uppay.widget.CountdownButton(
				viewContext, UIConstants.clearText, cardButtonBackground, com.unionpay.uppay.model.Dimens.smallButtonWidth,
				com.unionpay.uppay.model.Dimens.smallButtonHeight);
		cell.add(cardNumberButton);
		cellList.add(cell);

		cell = new com.unionpay.uppay.auxutil.CellItem();
		cell.setCellType(com.unionpay.uppay.auxutil.CellType.ECellContainBtn);
		phoneInput = new com.unionpay.uppay.widget.InputBox(viewContext);
		phoneInput.getEditText().setTextSize(SizeUtil.scaleTextSize(UIConstants.inputTextSize));
		phoneInput.getEditText().setHintTextColor(UIConstants.hintTextColor);
		phoneInput.getEditText().setHint(
				UIConstants.phoneNumberHint);
		// Eleven characters is exactly the length isValidPhoneNumber accepts: a 1 followed by ten
		// digits.
		phoneInput.getEditText()
				.setFilters(
						new InputFilter[] { new InputFilter.LengthFilter(11) });
		phoneInput.getEditText().setInputType(
				InputType.TYPE_CLASS_NUMBER);
		cell.add(phoneInput);
		StateListDrawable placeholderBackground = DrawableFactory
				.createStateDrawable(viewContext, DrawableFactory.inputButtonBg);
		// An empty button is made invisible so the phone row also carries a button like the other
		// ECellContainBtn rows; INVISIBLE, unlike GONE, still takes up its space.
		CountdownButton placeholderButton = new CountdownButton(viewContext, "",
				placeholderBackground);
		placeholderButton.setVisibility(View.INVISIBLE);
		cell.add(placeholderButton);
		cellList.add(cell);

		if (needSmsCode) {
			cell = new com.unionpay.uppay.auxutil.CellItem();
			cell.setCellType(com.unionpay.uppay.auxutil.CellType.ECellContainBtn);
			verifyCodeInput = new com.unionpay.uppay.widget.InputBox(
					viewContext);
			verifyCodeInput.getEditText().setTextSize(
					SizeUtil.scaleTextSize(UIConstants.inputTextSize));
			verifyCodeInput.getEditText().setHintTextColor(UIConstants.hintTextColor);
			verifyCodeInput.getEditText()
					.setHint(
							UIConstants.verifyCodeHint);
			// Six matches the length SubmitClickListener requires, so a full code fills the field
			// exactly.
			verifyCodeInput.getEditText().setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(6) });
			verifyCodeInput.getEditText().setInputType(
					InputType.TYPE_CLASS_NUMBER);
			cell.add(verifyCodeInput);

			StateListDrawable codeButtonBackground = DrawableFactory.createStateDrawable(viewContext, DrawableFactory.codeButtonBg);
			sendCodeButton = new CountdownButton(viewContext, UIConstants.getVerifyCodeText, codeButtonBackground,
					com.unionpay.uppay.model.Dimens.smallButtonWidth,
					com.unionpay.uppay.model.Dimens.smallButtonHeight);
			sendCodeButton.setOnClickListener(sendCodeListener);

			sendCodeButton.setLabelColor(UIConstants.accentTextColor);
			cell.add(sendCodeButton);
			cellList.add(cell);
		}

		cell = new com.unionpay.uppay.auxutil.CellItem();
		cell.setCellType(com.unionpay.uppay.auxutil.CellType.ECellContainChkBox);
		// Submission is refused with agreementRequiredMessage until this box is checked.
		agreementBox = new CheckBoxView(viewContext, UIConstants.agreementText, 1);
		cell.add(agreementBox);
		cellList.add(cell);

		CellGroupView cellGroup = new CellGroupView(viewContext, cellList);
		cellGroup.setId(10005);
		containerLayout.addView(cellGroup, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		// 取消和确认按钮所在容器
		RelativeLayout buttonContainerLayout = new RelativeLayout(viewContext);
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(RelativeLayout.BELOW, 10005);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		buttonLayoutParams.topMargin = com.unionpay.uppay.model.Dimens.margin;
		buttonContainerLayout.setLayoutParams(buttonLayoutParams);
		buttonContainerLayout.setId(10043);
		containerLayout.addView(buttonContainerLayout);

		// 返回按钮和下一步按钮
		int buttonWidth = (com.unionpay.uppay.model.Dimens.screenWidth - com.unionpay.uppay.model.Dimens.padding * 3) / 2;
		backButton = new Button(viewContext);
		backButton.setBackgroundDrawable(DrawableFactory.createStateDrawable(viewContext,
				DrawableFactory.secondaryButtonBg));
		backButton.setTextSize(SizeUtil.scaleTextSize(UIConstants.buttonTextSize));
		backButton.setTextColor(UIConstants.normalButtonTextColor);
		backButton.setText(UIConstants.backText);
		backButton.setId(10041);
		backButton.setOnClickListener(backClickListener);
		buttonContainerLayout.addView(backButton,
				new RelativeLayout.LayoutParams(buttonWidth,
						com.unionpay.uppay.model.Dimens.buttonHeight));

		nextButton = new Button(viewContext);
		nextButton.setBackgroundDrawable(DrawableFactory.createStateDrawable(viewContext,
				DrawableFactory.primaryButtonBg));
		nextButton.setTextSize(SizeUtil.scaleTextSize(UIConstants.buttonTextSize));
		nextButton.setTextColor(UIConstants.accentTextColor);
		nextButton.setText(UIConstants.nextText);
		nextButton.setOnClickListener(nextClickListener);
		RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(
				buttonWidth, com.unionpay.uppay.model.Dimens.buttonHeight);
		// The next button sits to the right of the back button (10041), with the padding as the
		// gap the width formula above reserves.
		nextButtonParams
				.addRule(RelativeLayout.RIGHT_OF, 10041);
		nextButtonParams.leftMargin = com.unionpay.uppay.model.Dimens.padding;
		buttonContainerLayout.addView(nextButton, nextButtonParams);

		List<String> noticeLines = new ArrayList<String>();
		noticeLines.add(UIConstants.cardNoticeText);
		NoticeView noticeView = new NoticeView(viewContext, UIConstants.noticeTitle,
				noticeLines);
		RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		noticeParams.addRule(RelativeLayout.BELOW, 10043);
		noticeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		noticeParams.topMargin = com.unionpay.uppay.model.Dimens.margin;
		containerLayout.addView(noticeView, noticeParams);

		// From here on, every edit of the card field passes through CardNumberWatcher, which reads
		// this view's cardNumberInput to write the grouped text back.
		cardNumberInput.getEditText().addTextChangedListener(cardNumberWatcher);

		cardNumberButton.setOnClickListener(cardButtonListener);
	}

	@Override
	protected final void onAttachedToWindow() {
		// The context must be a PayActivity, or this cast throws ClassCastException on attach. A
		// new back handler bound to this view is installed on each attach.
		PayActivity activity = (PayActivity) getContext();
		activity.setBackHandler(new CardInputBackHandler(this, activity));

		setupActionButtons(nextButton, backButton);
		// Keeps the soft keyboard hidden when the screen appears, so it only opens once a field is
		// focused.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onAttachedToWindow();
	}

	@Override
	protected final void onDetachedFromWindow() {
		// Focus is dropped before the view leaves the window, so no field inside it stays focused
		// after removal.
		clearFocus();
		super.onDetachedFromWindow();
	}

	/**
	 * 卡号按钮点击事件
	 */
	private OnClickListener cardButtonListener = new CardButtonClickListener(this);

	/**
	 * 发送验证码按钮点击事件
	 */
	private OnClickListener sendCodeListener = new SendCodeClickListener(this);

	/**
	 * 底部返回按钮点击事件
	 */
	private OnClickListener backClickListener = new BackClickListener(this);

	/**
	 * 下一步按钮点击事件
	 */
	private OnClickListener nextClickListener = new SubmitClickListener(this);

	/*****************************************************************
	 * 校验卡号是否正确（使用Luhn算法）
	 * 
	 * @param cardNumber
	 *            卡号
	 * @return 如果正确返回true，如果错误返回false
	 *******************************************************************/
	public static boolean isValidCardNumber(String cardNumber) {
		// Luhn check: all digits but the last are summed, with every second digit from the right
		// doubled, and the last digit must equal the check digit derived from that sum. The caller
		// must pass a non-empty string of digits, because the final charAt uses length - 1.
		int total = 0;
		// The doubled positions are those whose index has the same parity as the length; these are
		// the second, fourth, and so on, counting leftward from the check digit.
		int parity = cardNumber.length() % 2;
		// The loop stops before the last character because that one is the check digit being
		// verified.
		for (int i = 0; i < cardNumber.length() - 1; i++) {
			int digit = cardNumber.charAt(i) - '0';
			if (parity == i % 2) {
				digit = 2 * digit;

				// A doubled digit above 9 is replaced by the sum of its digits; for example, 8
				// becomes 16, then 1 + 6 = 7.
				digit = digit / 10 + digit % 10;
			}
			total += digit;
		}
		char checksum = 0;
		// The check digit is the amount that brings the total up to a multiple of ten; a total
		// that is already a multiple gives '0'.
		int check = total % 10;
		if (check == 0) {
			checksum = '0';
		} else {
			checksum = (char) ('0' + (10 - check % 10));
		}
		// For example, with "79927398713" the length is 11, so the odd indexes are doubled: 9, 4,
		// 6, 7 and 2 add up to 28, and the other digits add up to 39. The total of 67 gives check
		// 7 and checksum '3', which matches the last character.
		return checksum == cardNumber.charAt(cardNumber.length() - 1);
	}

	/*****************************************************************
	 * 校验手机号码是否正确
	 * 
	 * @param phoneNumber
	 *            手机号码
	 * @return 如果正确返回true，如果错误返回false
	 *******************************************************************/
	public static boolean isValidPhoneNumber(String phoneNumber) {
		// matches() needs the whole string to fit the pattern: exactly eleven digits, the first of
		// which is 1.
		return phoneNumber
				.matches("^1\\d{10}$");
	}

	// 根据index决定要聚焦的文本框
	public final void focusInput(int index) {
		// The index is 1 for the card, 2 for the phone and 3 for the SMS code; any other value
		// does nothing.
		if (index == 1) {
			focusEditText(cardNumberInput.getEditText());
		} else if (index == 2) {
			focusEditText(phoneInput.getEditText());
		} else if (index == 3) {
			// The code field exists only when the view was built with SMS enabled, so index 3 is
			// ignored otherwise.
			if (verifyCodeInput != null) {
				focusEditText(verifyCodeInput.getEditText());
			}
		}
	}

	/* 选择重置时重置各输入框 */
	public final void resetInputs() {
		cardNumberInput.clear();
		phoneInput.clear();
		// The null check alone already covers the no-SMS case, because verifyCodeInput is set only
		// when needSmsCode is true.
		if (needSmsCode && verifyCodeInput != null) {
			verifyCodeInput.clear();
		}

		// The agreement has to be accepted again after a reset before SubmitClickListener will go
		// on.
		agreementBox.setChecked(false);
	}

	// 清空输入框
	public final void clearInput(int index) {
		// The same index mapping as focusInput, including ignoring index 3 when there is no code
		// field.
		if (index == 1) {
			cardNumberInput.clear();
		} else if (index == 2) {
			phoneInput.clear();
		} else if (index == 3) {
			if (verifyCodeInput != null) {
				verifyCodeInput.clear();
			}
		}
	}

	// 重置同意协议cb
	public final void uncheckAgreement() {
		// Unchecking the box blocks the next submission until the user agrees again.
		agreementBox.setChecked(false);
	}
}
