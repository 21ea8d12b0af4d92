/*
 * Groups a card number into blocks of four digits separated by spaces, rewriting the field on each
 * change and keeping the cursor in the matching place. beforeTextChanged marks a backspace over a
 * space, onTextChanged rebuilds the text through formatWithSpaces and writes it back, and the
 * updating flag makes it ignore the change its own setText causes.
 */
package com.unionpay.uppay.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class CardNumberWatcher implements TextWatcher {
	final CardInputView owner;
	/** 所格式化的卡号输入框；为 null 时是 owner 的卡号输入框 */
	private EditText target;
	/**
	 * Written by formatWithSpaces and read right after it in onTextChanged, as the cursor position
	 * in the rebuilt text.
	 */
	private int cursorPos;
	/**
	 * True while the watcher is idle; it is set to false around setText so the nested
	 * onTextChanged call returns at once instead of formatting again.
	 */
	private boolean updating;
	/**
	 * Set by beforeTextChanged when the edit is a deletion of one space, and cleared once
	 * onTextChanged has acted on it.
	 */
	private boolean deleting;

	CardNumberWatcher(CardInputView cardInputView) {
		owner = cardInputView;
		updating = true;
		deleting = false;
	}

	/** 格式化另一个卡号输入框（如移动支付的卡信息表单） */
	public CardNumberWatcher(EditText editText) {
		// Used with no CardInputView, so owner is null and every write goes to the given field.
		this((CardInputView) null);
		target = editText;
	}

	/**
	 * 按四位一组插入空格，并记录光标位置
	 */
	private String formatWithSpaces(CharSequence s, int start) {
		// the pure str length
		int length = s.length();
		// the new formated number
		StringBuffer formatted = new StringBuffer();
		int i;
		int digitCount = 0;
		for (i = 0; i < length; i++) {
			final char c = s.charAt(i);
			if (c != ' ') {
				digitCount++;
				// 每4位数字后加空格
				if (i != 0 && ((digitCount & 0x3) == 1)) {
					formatted.append(' ');
				}
			}
			// 记录光标位置
			if (i == start) {
				cursorPos = formatted.length();
			}

			// to a buffer
			if (c != ' ') {
				formatted.append(c);
			}
		}
		// set str to edit box to the tail of str
		if (start == length) {
			cursorPos = formatted.length();
		}
		return formatted.toString();
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		// Deleting exactly one character with nothing inserted, where that character is a space,
		// is recorded so the next step can also remove the digit before it.
		if ((1 == count) && (0 == after)) {
			final char c = s.charAt(start);
			if (c == ' ') {
				deleting = true;
			}
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (!updating) {
			return;
		}
		CharSequence text = s;
		if (deleting) {
			// The character before the deleted space is dropped too, so a backspace over a space
			// removes a digit; for example, "1234 5" with its space deleted arrives as "12345" at
			// start 4, becomes "1235", and leaves the cursor at 3.
			CharSequence joined = s.subSequence(0, start - 1);
			if (start < s.length()) {
				joined = joined.toString()
						+ s.subSequence(start, s.length());
			}
			text = joined;
			--start;
			deleting = false;
		}
		// Cleared before setText so the change this triggers is ignored by the guard above.
		updating = false;
		final String formatted = formatWithSpaces(text, start + count);
		EditText editText = target != null ? target : owner.cardNumberInput.getEditText();
		editText.setText(formatted);
		// The cursor is clamped to the text length so setSelection never gets a position past the
		// end.
		editText.setSelection(Math.min(cursorPos, editText.length()));

		updating = true;
	}
}
