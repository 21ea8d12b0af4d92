/*
 * Builds a title bar: a RelativeLayout with a drawable background taken from the PayModel, a
 * control on the left and a white title on the right. The two-argument constructor puts a
 * clickable back label on the left, wired to a HeaderClickListener. The three-argument one, chosen
 * only by its extra byte argument, puts a non-clickable logo image there instead. Both
 * constructors end in setTitle, which can later replace the title in place.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.model.PayModel;
import com.unionpay.uppay.util.ModelProvider;
import com.unionpay.uppay.util.ScreenUtil;
import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.util.UiConfig;

public final class HeaderLayout extends RelativeLayout {

    private String title = null;
    private Context context = null;

    private TextView titleView = null;

    private int flag = 0;

    public HeaderLayout(Context context, String title) {
        super(context);
        this.context = context;

        PayModel model = ModelProvider.getModel(this.context);
        setBackgroundDrawable(model.drawables.getDrawable(1026));

        Drawable backIcon = null;
        // flag is never changed in the shown code, so it is still 0 here and the back icon is
        // always looked up.
        if (flag == 0) {
            backIcon = com.unionpay.uppay.util.ResourceUtil.getDrawable(this.context,
                    com.unionpay.uppay.util.ResourceUtil.backIcon);
            Log.d("uppay", "******Width:" + backIcon.getIntrinsicWidth() + ",heighth:"
                    + backIcon.getIntrinsicHeight());
        }

        TextView backView = new TextView(this.context);
        backView.setText(UIConstants.backText);
        backView.setTextColor(Color.WHITE);
        backView.setGravity(Gravity.CENTER);
        // Clicks on the back label go to a HeaderClickListener that is given this header.
        backView.setOnClickListener(new HeaderClickListener(this));
        // Without an icon, the label still shows the back text, just with no background image.
        if (backIcon != null)
            backView.setBackgroundDrawable(backIcon);

        // A square box, iconHeight on both sides, pinned to the left edge and centred vertically,
        // with a scaled left margin.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                Dimens.iconHeight, Dimens.iconHeight);
        iconParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        iconParams.addRule(CENTER_VERTICAL, TRUE);
        iconParams.leftMargin = ScreenUtil.scaleWidth(UiConfig.backIconMargin);

        addView(backView, iconParams);
        setTitle(title);
    }

    /**
     * The byte parameter is not read. It only selects this overload, which shows a logo instead of
     * a back control.
     */
    public HeaderLayout(Context context, String title,byte flag) {
        super(context);
        this.context = context;

        PayModel model = ModelProvider.getModel(this.context);
        setBackgroundDrawable(model.drawables.getDrawable(1026));

        ImageView logoView = new ImageView(this.context);
        logoView.setBackgroundDrawable(model.drawables.getDrawable(1027));

        // Unlike the back control, the logo box is iconWidth by iconHeight and uses the unscaled
        // Dimens.sidePadding as its margin.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Dimens.iconWidth, Dimens.iconHeight);
        iconParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        iconParams.addRule(CENTER_VERTICAL, TRUE);
        iconParams.leftMargin = Dimens.sidePadding;

        addView(logoView, iconParams);
        setTitle(title);
    }

    /**
     * Rebuilds the title only when the text changes. On the first call title is null, so a view is
     * always built; later calls with an equal string do nothing.
     */
    public final void setTitle(String newTitle) {
        if (title == null || !title.equals(newTitle)) {
            // Id 1000 marks the title view, so the previous one is found and removed before its
            // replacement is added. Without this, titles would stack on top of each other.
            TextView oldTitleView = (TextView) findViewById(1000);
            if (oldTitleView != null) {
                Log.e("uppay", "remove view from ");
                removeViewInLayout(oldTitleView);
            }
            title = newTitle;
            titleView = new TextView(context);
            titleView.setTextSize(ScreenUtil.scaleTextSize(UiConfig.titleTextSize));
            titleView.setTextColor(Color.WHITE);
            titleView.setId(1000);
            titleView.setText(title);
            // The width is the measured text width plus 2 px; for example, 118.6 px of text gives
            // (int) 120.6 = 120. The view sits at the right edge, inset by sidePadding.
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    (int) (2.0F + titleView.getPaint().measureText(newTitle)),
                    LayoutParams.WRAP_CONTENT);
            titleParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
            titleParams.addRule(CENTER_VERTICAL, TRUE);
            titleParams.rightMargin = Dimens.sidePadding;
            addView(titleView, titleParams);
        }
    }
}
