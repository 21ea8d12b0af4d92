/*
 * A platform CheckBox whose label is set from text at construction.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.CheckBox;

/* 带文字的勾选框；style 只有一种 */
public final class CheckBoxView extends CheckBox {
	public CheckBoxView(Context context, String text, int style) {
		super(context);
		setText(text);
	}
}
