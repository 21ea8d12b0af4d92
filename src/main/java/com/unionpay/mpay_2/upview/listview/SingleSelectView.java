/*
 * Shows a header row above a collapsible list of PayData items, and keeps the chosen index in
 * model.selectedIndex. Picking a row stores the index, collapses the list and puts that item's
 * title in the header. Rows whose item type is 1 get a delete icon, and its click reaches the
 * SingleSelectListener through onItemRemoved. removeItem deletes an item, moves selectedIndex to
 * follow it and rebuilds the rows.
 */
package com.unionpay.mpay_2.upview.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unionpay.mpay.global.Dimens;
import com.unionpay.mpay.resource.ResourceManager;
import com.unionpay.mpay.utils.DrawableUtils;
import com.unionpay.mpay_v2.model.ItemModel;
import com.unionpay.uppay.PayData;

import java.util.ArrayList;
import java.util.List;

public final class SingleSelectView extends LinearLayout implements SelectionListener {
    private ListItemView itemView = null;
    private SelectorListView list = null;

    private PayData model = null;
    private SingleSelectListener callback = null;

    public SingleSelectView(Context context, PayData model, SingleSelectListener listener) {
        super(context);

        this.model = model;
        this.callback = listener;

        ResourceManager resources = ResourceManager.getInstance(context);

        // 背景
        Drawable background = DrawableUtils.createPressedSelector(
                DrawableUtils.createItemBackground(true),
                DrawableUtils.createItemBackground(false));
        int iconSide = Dimens.iconSide;
        resources.getDrawable(1016, iconSide, iconSide);
        Drawable icon = resources.getDrawable(1011);

        setOrientation(VERTICAL);

        // Selection starts at the first item, so items must not be empty when this view is built.
        this.model.selectedIndex = 0;
        itemView = new ListItemView(context, background,
                resources.getDrawable(1031), icon);
        itemView.setTitle(((ItemModel) this.model.items.get(0)).getTitle());
        // The header's own click goes to a SingleSelectHeaderClickListener.
        itemView.setOnClickListener(new SingleSelectHeaderClickListener(SingleSelectView.this));
        addView(itemView, new ViewGroup.LayoutParams(
                LayoutParams.FILL_PARENT, Dimens.headerHeight));

        list = new SelectorListView(context, this.model.items, this);

        // 图标数据源
        List<Drawable> icons = new ArrayList<Drawable>();
        // This is a one-element list, since ItemAdapter only ever reads icons.get(0), and only for
        // type-1 items.
        icons.add(resources.getDrawable(1016, iconSide, iconSide));
        list.setIcons(icons);
        list.attachAdapter();
        list.setVisibility(GONE);
        addView(list);
    }

    /**
     * Closing the list restores the header to the selected item's title, and opening it blanks the
     * header.
     */
    void toggleVisibility() {
        if (null != list) {
            int visibility = GONE;
            if (list.getVisibility() == GONE) {
                visibility = VISIBLE;
            }
            list.setVisibility(visibility);
            if (visibility == GONE) {
                itemView.setTitle(((ItemModel) this.model.items
                        .get(this.model.selectedIndex)).getTitle());
            } else {
                itemView.setTitle("");
            }
        }
    }

    public final void toggle() {
        toggleVisibility();
    }

    @Override
    public final void onItemSelected(int position) {
        model.selectedIndex = position;
        // Selections come from visible rows, so this toggle closes the list and writes the new
        // selected title.
        toggleVisibility();

        itemView.setTitle(((ItemModel) model.items.get(position)).getTitle());
    }

    @Override
    public final void onItemRemoved(int position) {
        if (callback != null) {
            // This only forwards the position. The item is removed when removeItem is called with
            // that position.
            callback.onItemRemoved(position);
        }
    }

    public final void removeItem(int index) {
        // 删除
        if (model.items != null && index < model.items.size()) {
            model.items.remove(index);
        }

        if (this.model.items == null
                || this.model.items.size() <= 0) {
            // A value of -1 marks that nothing is selected once the list is empty.
            this.model.selectedIndex = -1;
        } else {
            // For example, with selectedIndex 2, removing index 0 gives 1, removing 2 resets it to
            // 0, and removing 3 leaves it at 2.
            if (index == this.model.selectedIndex) {
                this.model.selectedIndex = 0;
            } else if (index < this.model.selectedIndex) {
                this.model.selectedIndex--;
            }
        }
        // Rows are rebuilt so their tags match the shifted positions. The header title is not
        // updated here.
        list.refresh();
    }

}
