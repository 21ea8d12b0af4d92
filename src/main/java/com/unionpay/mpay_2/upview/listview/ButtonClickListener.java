/*
 * Turns a click on a row's right-hand icon into a removal event for the owning list's listener,
 * using the position stored in the icon's tag.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final ItemAdapter owner;

    ButtonClickListener(ItemAdapter itemAdapter) {
        super();
        owner = itemAdapter;
    }

    public final void onClick(View view) {
        if (owner.owner.listener != null) {
            // The tag is the Integer that ListItemView.setIconTag stored on the icon view.
            owner.owner.listener.onItemRemoved(((Integer) view.getTag()).intValue());
        }
    }
}
