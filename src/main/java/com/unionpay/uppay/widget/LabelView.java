/*
 * A TextView whose size, color and text are set in the constructor; setTextSize takes sp, and the
 * size passes through ScreenUtil unchanged.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.widget.TextView;

import com.unionpay.uppay.util.ScreenUtil;

/* 文字标签 */
public class LabelView extends TextView {
	public LabelView(Context context, int textSize, int color, String text) {
		super(context);
		setTextSize(ScreenUtil.scaleTextSize(textSize));
		setTextColor(color);
		setText(text);
	}
}
