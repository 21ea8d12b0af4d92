package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.model.PayModel;
import com.unionpay.uppay.util.ModelProvider;
import com.unionpay.uppay.util.ScreenUtil;
import com.unionpay.uppay.util.UiConfig;

public final class HeaderLayout extends RelativeLayout {

    private String title = null;
    private Context context = null;

    private TextView titleView = null;

    private int flag = 0;

    public HeaderLayout(Context context, String t) {
        super(context);
        this.context = context;

        PayModel model = ModelProvider.getModel(this.context);
        setBackgroundDrawable(model.drawables.getDrawable(1026));

        Drawable d = null;
        if (flag == 0) {
            d = com.unionpay.uppay.util.ResourceUtil.getDrawable(this.context,
                    com.unionpay.uppay.util.ResourceUtil.backIcon);
            Log.d("uppay", "******Width:" + d.getIntrinsicWidth() + ",heighth:"
                    + d.getIntrinsicHeight());
        }

        ImageView iv = new ImageView(this.context);
        iv.setOnClickListener(new HeaderClickListener(this));
        if (d != null)
            iv.setBackgroundDrawable(d);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                Dimens.iconHeight, Dimens.iconHeight);
        p.addRule(ALIGN_PARENT_LEFT, -1);
        p.addRule(CENTER_VERTICAL, -1);
        p.leftMargin = ScreenUtil.scaleWidth(UiConfig.backIconMargin);

        addView(iv, p);
        setTitle(t);
    }

    public HeaderLayout(Context context, String title,byte flag) {
        super(context);
        this.context = context;

        PayModel model = ModelProvider.getModel(this.context);
        setBackgroundDrawable(model.drawables.getDrawable(1026));

        ImageView iv = new ImageView(this.context);
        iv.setBackgroundDrawable(model.drawables.getDrawable(1027));

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(Dimens.iconWidth, Dimens.iconHeight);
        p.addRule(ALIGN_PARENT_LEFT, -1);
        p.addRule(CENTER_VERTICAL, -1);
        p.leftMargin = Dimens.sidePadding;

        addView(iv, p);
        setTitle(title);
    }

    public final void setTitle(String t) {
        if (title == null || !title.equals(t)) {
            TextView tv = (TextView) findViewById(1000);
            if (tv != null) {
                Log.e("uppay", "remove view from ");
                removeViewInLayout(tv);
            }
            title = t;
            titleView = new TextView(context);
            titleView.setTextSize(ScreenUtil.scaleTextSize(UiConfig.titleTextSize));
            titleView.setTextColor(Color.WHITE);
            titleView.setId(1000);
            titleView.setText(title);
            RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(
                    (int) (2.0F + titleView.getPaint().measureText(t)),
                    LayoutParams.WRAP_CONTENT);
            layoutparams1.addRule(ALIGN_PARENT_RIGHT, -1);
            layoutparams1.addRule(CENTER_VERTICAL, -1);
            layoutparams1.rightMargin = Dimens.sidePadding;
            addView(titleView, layoutparams1);
        }
    }
}
