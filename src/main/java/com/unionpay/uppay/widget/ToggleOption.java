/*
 * A text option that keeps a checked flag; updateState repaints from that flag, so any change to
 * checked must be followed by a call to updateState.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.LinearLayout;

/* 点一下勾选、再点一下取消的文字选项 */
public final class ToggleOption extends LinearLayout {
	boolean checked = false;

	private ToggleTextView textView = null;

	public ToggleOption(Context context, String text) {
		super(context);
		textView = new ToggleTextView(this, context);
		textView.setText(text);
		addView(textView);
		// checked starts false, so the option first shows in grey.
		updateState();
	}

	/* 勾选时文字为蓝色 */
	void updateState() {
		textView.setTextColor(checked ? 0xFF126BAA : 0xFF898788);
	}
}
