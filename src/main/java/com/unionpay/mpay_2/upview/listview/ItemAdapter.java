/*
 * Builds ListItemView rows for a SelectorListView from the owner's items, context, drawables and
 * icon list, all read through its package-private fields. getView tags both the row and its right
 * icon with the position, so that ItemClickListener and ButtonClickListener can report which row
 * was touched.
 */
package com.unionpay.mpay_2.upview.listview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.unionpay.mpay_v2.model.ItemModel;

final class ItemAdapter extends BaseAdapter {
    final SelectorListView owner;

    ItemAdapter(SelectorListView selectorListView) {
        super();
        owner = selectorListView;
    }

    public final int getCount() {
        // A null list and an empty list both count as zero rows.
        return (owner.items != null && owner.items.size() > 0) ? owner.items.size(): 0;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (null != parent) {
            // SelectorListView.refresh passes a null parent, so this step is skipped there.
            parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        ListItemView itemView;
        View view = convertView;
        if (view == null) {
            // 类型为1且有图标数据源时使用第一个图标
            Drawable icon = (((ItemModel) owner.items.get(position)).getType() == 1 && owner.icons != null) ? (Drawable) owner.icons.get(0) : null;
            itemView = new ListItemView(owner.context, owner.backgroundDrawable,
                                               icon, owner.iconDrawable);
            view = itemView;
            itemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            // A reused view is assumed to be a ListItemView built here.
            itemView = (ListItemView) view;
        }
        view.setTag(Integer.valueOf(position));
        itemView.setTitle((((ItemModel) owner.items.get(position))
                .getTitle()));
        // This has no effect on rows without a right icon, so only type-1 rows become deletable.
        itemView.setIconClickListener(new ButtonClickListener(this));
        itemView.setIconTag(position);
        return view;
    }
}
