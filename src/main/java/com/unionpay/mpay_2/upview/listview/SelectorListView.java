/*
 * Stacks one row per item in a vertical LinearLayout; it is not a scrolling ListView. Rows are
 * built by ItemAdapter. ItemAdapter and the click listeners read the package-private fields
 * directly. attachAdapter must run before refresh, since refresh uses the adapter. refresh
 * rebuilds every row, so it is how changes to the items list become visible.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.utils.DrawableUtils;

import java.util.List;

public final class SelectorListView extends LinearLayout {
    // 列表项的标准高度
    private static final int itemHeight = Dimens.itemHeight;

    // 应用环境：界面上下文
    Context context = null;
    // 应用环境：列表项数据源
    List items = null;
    // 适配器
    private ItemAdapter adapter = null;
    // 整体列表项高度
    private int customHeight = -1;
    // 选项选择事件监听器
    SelectionListener listener = null;
    // 列表项背景：列表项
    Drawable backgroundDrawable = null;
    // 图标数据源
    List icons = null;
    // 列表项图标：列表项
    Drawable iconDrawable = null;

    public SelectorListView(Context context, List items,
            SelectionListener listener) {
        super(context);

        this.context = context;
        this.items = items;
        this.listener = listener;
        setOrientation(VERTICAL);
    }

    /**
     * This also clears backgroundDrawable and iconDrawable, so rows have no preset background and
     * no left icon.
     */
    public final void setIcons(List icons) {
        backgroundDrawable = null;

        this.icons = icons;
        iconDrawable = null;
    }

    public final void attachAdapter() {
        // The adapter is created once and then reused on later calls.
        if (null == adapter) {
            adapter = new ItemAdapter(SelectorListView.this);
        }
        refresh();
    }

    public final void refresh() {
        // All rows are discarded and rebuilt, with no view reuse, because getView receives a null
        // convertView.
        removeAllViews();
        int count = adapter.getCount();
        // 整体高度
        int height = (customHeight == -1) ? itemHeight : customHeight;
        // One LayoutParams instance is shared by every row.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                height);
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, null);
            // Each row gets its own listener, which reads the position from the row's tag.
            view.setOnClickListener(new ItemClickListener(
                    SelectorListView.this));
            addView(view, params);
            Drawable normal = null;
            Drawable pressed = null;
            // A lone row uses the plain item background. Otherwise the second argument is 3 for
            // the first row, 12 for the last and 0 between, so three rows get 3, 0, 12. Normal and
            // pressed differ only in the first argument.
            if (count == 1) {
                normal = DrawableUtils.createItemBackground(true);
                pressed = DrawableUtils.createItemBackground(false);
            } else if (i == 0) {
                normal = DrawableUtils.createCornerBackground(-787971, 3);
                pressed = DrawableUtils.createCornerBackground(-12607521, 3);
            } else if (i == count - 1) {
                normal = DrawableUtils.createCornerBackground(-787971, 12);
                pressed = DrawableUtils.createCornerBackground(-12607521, 12);
            } else {
                normal = DrawableUtils.createCornerBackground(-787971, 0);
                pressed = DrawableUtils.createCornerBackground(-12607521, 0);
            }
            // This replaces any background the row view had before.
            view.setBackgroundDrawable(DrawableUtils.createPressedSelector(normal,
                    pressed));
        }
    }
}
