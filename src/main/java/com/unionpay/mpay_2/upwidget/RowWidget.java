/*
 * Horizontal row with its children centred vertically. The black label has zero width and weight
 * 1, so it fills whatever space the children added later leave free.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/* 带文字的一行控件 */
public class RowWidget extends BaseWidget {
    private final TextView label;

    public RowWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        label = new TextView(context);
        label.setTextColor(Color.BLACK);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public final void setLabel(String text) {
        label.setText(text);
    }

    public final void setLabelSize(float size) {
        label.setTextSize(size);
    }
}
