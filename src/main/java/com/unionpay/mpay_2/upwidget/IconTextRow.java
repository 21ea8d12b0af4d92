package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.content.res.ColorStateList;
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
        if(icon != null) {
            ImageView icon2 = new ImageView(this.context);
            icon2.setBackgroundDrawable(icon);
            LinearLayout.LayoutParams iconLaParams = new LinearLayout.LayoutParams(Dimens.iconSize, Dimens.iconSize);
            iconLaParams.gravity = Gravity.CENTER_VERTICAL;
            this.addView(icon2, iconLaParams);
        }

        this.textView = new TextView(this.context);
        LinearLayout.LayoutParams textLaParams = new LinearLayout.LayoutParams(-2, -2);
        textLaParams.gravity = Gravity.CENTER_VERTICAL;
        if(icon != null) {
            textLaParams.leftMargin = Dimens.iconTextGap;
        }

        this.addView(this.textView, textLaParams);
    }
    
    public static IconTextRow create(Context context, Drawable icon) {
        IconTextRow view = new IconTextRow(context, icon);
        if(view.textView != null) {
            view.textView.setTextSize(16f);
        }
        view.setTextColor(ColorUtils.createColorStateList(-16758391, -65536));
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

    public final void setHtmlText(String text) {
        Spanned htmlText = Html.fromHtml(text);
        if(this.textView != null) {
            this.textView.setText(htmlText);
        }
    }
}
