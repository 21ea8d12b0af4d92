/*
 * Shows a header row above a hidden list of the PayData options, and toggle opens or closes that
 * list. While the list is open the header title is blank. When it closes, the title of the index
 * last passed to selectItem comes back. Row taps are passed straight to the
 * CollapsibleViewListener, and row removals are ignored. The selected index changes only through
 * selectItem, not through list selections.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.mpay.utils.DrawableUtils;
import com.unionpay.mpay_v2.model.ItemModel;
import com.unionpay.uppay.PayData;

public final class CollapsibleView extends LinearLayout implements
        SelectionListener {
    // 列表项
    private ListItemView itemView = null;
    // 列表控件
    private SelectorListView list = null;
    // 数据源
    private PayData model = null;
    // 回调
    private CollapsibleViewListener callback = null;
    // 标题行显示的选项
    private int selected = 0;

    /**
     * The model's options must hold at least one entry, because the header title is read from
     * index 0.
     */
    public CollapsibleView(Context context, PayData model, CollapsibleViewListener callback) {
        super(context);

        this.model = model;
        this.callback = callback;
        ResourceManager resources = ResourceManager.getInstance(context);
        // 基本样式
        Drawable background = DrawableUtils.createPressedSelector(
                DrawableUtils.createItemBackground(true),
                DrawableUtils.createItemBackground(false));
        // 图标
        int iconSide = Dimens.iconSide;
        resources.getDrawable(1016, iconSide, iconSide);
        Drawable icon = resources.getDrawable(1011);

        setOrientation(VERTICAL);
        // 单行列表控件
        itemView = new ListItemView(context, background,
                resources.getDrawable(1031), icon);
        // The header's hash code becomes its id, and getId returns that same value for the whole
        // view.
        itemView.setId(itemView.hashCode());
        // This must come after itemView exists, because it writes the title into it.
        selectItem(0);
        itemView.setOnClickListener(new CollapsibleHeaderClickListener(CollapsibleView.this));
        addView(itemView, new ViewGroup.LayoutParams(
                LayoutParams.FILL_PARENT, Dimens.itemHeight));
        // 多行列表控件
        list = new SelectorListView(context, this.model.options, this);
        // With no icon list, every row has no right icon, no left icon and no preset background,
        // and refresh then gives each row its own background.
        list.setIcons(null);
        list.attachAdapter();
        // The list starts collapsed, so only the header shows at first.
        list.setVisibility(GONE);
        addView(list);
    }

    public final void toggle() {
        if (null != list) {
            int visibility = GONE;
            if (list.getVisibility() == GONE) {
                visibility = VISIBLE;
            }
            Log.e("uppay", "visible = " + visibility);
            list.setVisibility(visibility);
            if (callback != null) {
                // The callback receives the list after its visibility has already changed, so it
                // can read the new state.
                callback.onListToggled(list);
            }
            if (visibility != GONE) {
                itemView.setTitle("");
            } else {
                // On closing, the header is rebuilt from the stored index rather than from
                // anything picked in the list.
                selectItem(selected);
            }
        }
    }

    /**
     * The index must be within options. It is kept so toggle can restore this title when the list
     * closes.
     */
    public final void selectItem(int index) {
        selected = index;
        String title = ((ItemModel) model.options.get(index)).getTitle();
        itemView.setTitle(title);
    }

    @Override
    public final int getId() {
        return itemView.getId();
    }

    @Override
    public final void onItemSelected(int position) {
        if (callback != null) {
            callback.onItemSelected(position);
        }
    }

    /**
     * Rows here never get a right icon, so no delete button exists to call this.
     */
    @Override
    public final void onItemRemoved(int position) {
    }
}
