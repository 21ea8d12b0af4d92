/*
 * Builds a clickable row with background, padding and minimum height, and appends an arrow image
 * as its last child.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.unionpay.mpay.global.Dimens;

/* 链接行：背景、文字和右侧的箭头，点击打开另一页 */
public final class LinkRow extends RowWidget {
    /**
     * Private, so create is the only way to make a row.
     */
    private LinkRow(Context context) {
        super(context);
    }

    public static LinkRow create(Context context, Drawable background, Drawable arrow) {
        LinkRow row = new LinkRow(context);
        row.setBackgroundDrawable(background);
        row.setPadding(Dimens.padding, Dimens.padding, Dimens.padding, Dimens.padding);
        row.setMinimumHeight(Dimens.itemHeight);
        ImageView arrowView = new ImageView(context);
        // The arrow is a background, so it is scaled to fill the iconSize square it is laid out
        // in.
        arrowView.setBackgroundDrawable(arrow);
        row.addView(arrowView, new LayoutParams(Dimens.iconSize, Dimens.iconSize));
        return row;
    }
}
