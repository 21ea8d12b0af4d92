/*
 * Wraps one single-line EditText in a RelativeLayout. Callers configure the field through
 * getEditText and empty it with clear.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.RelativeLayout;

/* 单行输入框 */
public final class InputBox extends RelativeLayout {
	private EditText editText = null;

	public InputBox(Context context) {
		super(context);
		editText = new EditText(context);
		editText.setSingleLine();
		// The transparent background removes the EditText's default underline, so only the
		// surrounding layout's look shows.
		editText.setBackgroundColor(Color.TRANSPARENT);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final EditText getEditText() {
		return editText;
	}

	public final void clear() {
		editText.setText("");
	}
}
