/*
 * Lays out a horizontal row with an optional square icon followed by a text view, used as a
 * clickable text line whose colour follows its state. create builds the row, sets 16sp text and
 * applies a colour state list built by ColorUtils from two colour values. setHtmlText,
 * setTextColor and setOnClickListener all act on the inner text view rather than on the row
 * itself, so the row does nothing visible until text is set.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.utils.ColorUtils;

public final class IconTextRow extends LinearLayout {
    private Context context;
    private TextView textView;
    
    private IconTextRow(Context context, Drawable icon) {
        super(context);
        this.textView = null;
        this.context = null;
        this.context = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        // A null icon skips the image view entirely, and the matching null check further down then
        // leaves the text without a left margin.
        if(icon != null) {
            ImageView iconView = new ImageView(this.context);
            iconView.setBackgroundDrawable(icon);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(Dimens.iconSize, Dimens.iconSize);
            iconParams.gravity = Gravity.CENTER_VERTICAL;
            this.addView(iconView, iconParams);
        }

        this.textView = new TextView(this.context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        if(icon != null) {
            textParams.leftMargin = Dimens.iconTextGap;
        }

        this.addView(this.textView, textParams);
    }
    
    public static IconTextRow create(Context context, Drawable icon) {
        IconTextRow view = new IconTextRow(context, icon);
        if(view.textView != null) {
            view.textView.setTextSize(16f);
        }
        view.setTextColor(ColorUtils.createColorStateList(-16758391, Color.RED));
        return view;
    }
    
    @Override
    public final void setOnClickListener(OnClickListener l) {
        if(this.textView != null) {
            this.textView.setOnClickListener(l);
        }
    }
    
    public final void setTextColor(ColorStateList textColor) {
        if(this.textView != null) {
            this.textView.setTextColor(textColor);
        }
    }

    /**
     * The string is parsed as HTML, so markup such as font colour tags shows as styled text rather
     * than literally.
     */
    public final void setHtmlText(String text) {
        Spanned htmlText = Html.fromHtml(text);
        if(this.textView != null) {
            this.textView.setText(htmlText);
        }
    }
}
