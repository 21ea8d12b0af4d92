/*
 * Shows a page title as a white, centered, single-line label at UiConfig.titleTextSize.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.unionpay.uppay.util.UiConfig;
import com.unionpay.uppay.widget.LabelView;

/* 页面标题栏中间的标题，字号、颜色同 uppay 的标题栏（HeaderLayout） */
public final class TitleView extends LabelView {
    public TitleView(Context context, String title) {
        super(context, UiConfig.titleTextSize, Color.WHITE, title);
        setGravity(Gravity.CENTER);
        // Long titles stay on one line instead of wrapping.
        setSingleLine();
    }
}
