package com.unionpay.mpay_2.upview.listview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.unionpay.mpay_v2.model.ItemModel;

final class ItemAdapter extends BaseAdapter {
    final SelectorListView owner;

    ItemAdapter(SelectorListView selectorlistview) {
        super();
        owner = selectorlistview;
    }

    public final int getCount() {
        return (owner.items != null && owner.items.size() > 0) ? owner.items.size(): 0;
    }

    public final Object getItem(int arg0) {
        return null;
    }

    public final long getItemId(int arg0) {
        return 0L;
    }

    public final View getView(int position, View localView, ViewGroup parent) {
        if (null != parent) {
            parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        ListItemView itemview;
        View v = localView;
        if (v == null) {
            // 类型为1且有图标数据源时使用第一个图标
            Drawable newicon = (((ItemModel) owner.items.get(position)).getType() == 1 && owner.icons != null) ? (Drawable) owner.icons.get(0) : null;
            itemview = new ListItemView(owner.context, owner.backgroundDrawable,
                                               newicon, owner.iconDrawable);
            v = itemview;
            itemview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            itemview = (ListItemView) v;
        }
        v.setTag(Integer.valueOf(position));
        itemview.setTitle((((ItemModel) owner.items.get(position))
                .getTitle()));
        itemview.setIconClickListener(new ButtonClickListener(this));
        itemview.setIconTag(position);
        return v;
    }
}
