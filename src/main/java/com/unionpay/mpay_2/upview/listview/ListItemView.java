package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.Dimens;

public final class ListItemView extends RelativeLayout {
    // 上下文
    private Context context = null;
    // 整体标题控件
    private TextView titleView = null;
    // 右侧图标控件
    private ImageView iconView = null;

    /**
     * 列表子项构造函数：背景、右侧图标、左方图标
     * 
     * @param src
     *            上下文
     * @param background
     *            背景
     * @param rightIcon
     *            右侧图标
     * @param leftIco
     *            左方图标
     */
    public ListItemView(Context src, Drawable background, Drawable rightIcon, Drawable leftIco) {
        super(src);
        context = src;
        // 背景
        if (null != background) {
            setBackgroundDrawable(background);
        }
        
        // 内边距使用页面标准边距值
        int iPadding = Dimens.padding;
        setPadding(iPadding, iPadding, iPadding, iPadding);

        LinearLayout layout = null;
        // 判断图标数据源
        if (rightIcon != null || leftIco != null) {
            layout = new LinearLayout(src);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setId(layout.hashCode());

            if (leftIco != null) {
                ImageView imageview = new ImageView(src);
                imageview.setId(imageview.hashCode());
                imageview.setBackgroundDrawable(leftIco);
                layout.addView(imageview);
            }
            if (rightIcon != null) {
                iconView = new ImageView(context);
                iconView.setBackgroundDrawable(rightIcon);
                // 图标宽、高
                int icoLenght = Dimens.iconSize;
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(icoLenght, icoLenght);
                lparams.leftMargin = Dimens.margin;
                layout.addView(iconView, lparams);
            }
            LayoutParams layoutparams1 = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, Dimens.itemHeight);
            layoutparams1.addRule(ALIGN_PARENT_RIGHT, -1);
            layoutparams1.addRule(CENTER_VERTICAL, -1);
            layoutparams1.rightMargin = iPadding;

            addView(layout, layoutparams1);
        }
        // 标题区
        LayoutParams layoutparams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, Dimens.itemHeight);
        // 左侧标题
        layoutparams.addRule(ALIGN_PARENT_LEFT, -1);
        if (layout != null) {
            layoutparams.addRule(LEFT_OF, layout.getId());
        }
        layoutparams.addRule(CENTER_VERTICAL, -1);
        layoutparams.leftMargin = layoutparams.rightMargin = Dimens.margin;

        titleView = new TextView(src);
        titleView.setTextSize(20F);
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine();
        addView(titleView, layoutparams);
    }

    public final void setIconTag(int position) {
        if (iconView != null)
            iconView.setTag(Integer.valueOf(position));
    }

    public final void setIconClickListener(OnClickListener listener) {
        if (iconView != null)
            iconView.setOnClickListener(listener);
    }

    public final void setTitle(String title) {
        if (titleView != null)
            titleView.setText(Html.fromHtml(title));
    }
}
