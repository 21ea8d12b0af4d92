/*
 * Lays out one list row: a single-line title on the left and, when any icon is given, a
 * right-aligned horizontal strip. The strip holds the left icon image followed by the right icon.
 * The right icon is a TextView so that setIconClickListener can label it as a delete button, and
 * setIconTag stores the row position on it for ButtonClickListener. Titles are parsed as HTML
 * before display.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.languages.LanguageStrings;

public final class ListItemView extends RelativeLayout {
    // 上下文
    private Context context = null;
    // 整体标题控件
    private TextView titleView = null;
    // 右侧图标控件
    private TextView iconView = null;

    /**
     * 列表子项构造函数：背景、右侧图标、左方图标
     * 
     * @param context
     *            上下文
     * @param background
     *            背景
     * @param rightIcon
     *            右侧图标
     * @param leftIcon
     *            左方图标
     */
    public ListItemView(Context context, Drawable background, Drawable rightIcon, Drawable leftIcon) {
        super(context);
        this.context = context;
        // 背景
        if (null != background) {
            setBackgroundDrawable(background);
        }
        
        // 内边距使用页面标准边距值
        int padding = Dimens.padding;
        // The same standard padding is used on all four sides.
        setPadding(padding, padding, padding, padding);

        LinearLayout iconsLayout = null;
        // 判断图标数据源
        if (rightIcon != null || leftIcon != null) {
            iconsLayout = new LinearLayout(context);
            iconsLayout.setGravity(Gravity.CENTER_VERTICAL);
            iconsLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The strip needs an id so the title's LEFT_OF rule can point at it.
            iconsLayout.setId(iconsLayout.hashCode());

            if (leftIcon != null) {
                ImageView leftIconView = new ImageView(context);
                leftIconView.setId(leftIconView.hashCode());
                leftIconView.setBackgroundDrawable(leftIcon);
                iconsLayout.addView(leftIconView);
            }
            if (rightIcon != null) {
                // A TextView rather than an ImageView is used so the icon can later carry the
                // delete text over its background.
                iconView = new TextView(context);
                iconView.setBackgroundDrawable(rightIcon);
                // 图标宽、高
                int iconSize = Dimens.iconSize;
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                // The margin separates the right icon from the left icon, or from the strip's edge
                // when there is no left icon.
                iconParams.leftMargin = Dimens.margin;
                iconsLayout.addView(iconView, iconParams);
            }
            LayoutParams iconsParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, Dimens.itemHeight);
            // The strip is pinned to the right edge and centred vertically, with the same height
            // as the title area.
            iconsParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
            iconsParams.addRule(CENTER_VERTICAL, TRUE);
            iconsParams.rightMargin = padding;

            addView(iconsLayout, iconsParams);
        }
        // 标题区
        LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, Dimens.itemHeight);
        // 左侧标题
        titleParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        if (iconsLayout != null) {
            // The title ends at the strip's left edge. A long title is then shortened in the
            // middle instead of running under the icons.
            titleParams.addRule(LEFT_OF, iconsLayout.getId());
        }
        titleParams.addRule(CENTER_VERTICAL, TRUE);
        titleParams.leftMargin = titleParams.rightMargin = Dimens.margin;

        titleView = new TextView(context);
        titleView.setTextSize(20F);
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Single-line mode is what lets the middle ellipsis apply.
        titleView.setSingleLine();
        addView(titleView, titleParams);
    }

    /**
     * This does nothing when the row has no right icon.
     */
    public final void setIconTag(int position) {
        if (iconView != null)
            iconView.setTag(Integer.valueOf(position));
    }

    /**
     * Setting a listener also restyles the icon with small white centred delete text. Without a
     * listener it stays a plain image.
     */
    public final void setIconClickListener(OnClickListener listener) {
        if (iconView != null) {
            iconView.setOnClickListener(listener);
            // 可点的图标即删除按钮（ItemAdapter），带上文字
            iconView.setText(LanguageStrings.instance.deleteText);
            iconView.setTextSize(10F);
            iconView.setTextColor(Color.WHITE);
            iconView.setGravity(Gravity.CENTER);
        }
    }

    public final void setTitle(String title) {
        if (titleView != null)
            titleView.setText(Html.fromHtml(title));
    }
}
