/*
 * Turns a click on a whole row into a selection event for the owning list's listener, using the
 * position stored in the row's tag.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final SelectorListView owner;

    ItemClickListener(SelectorListView selectorListView) {
        super();
        owner = selectorListView;
    }

    public final void onClick(View view) {
        if (owner.listener != null) owner.listener.onItemSelected(((Integer) view.getTag()).intValue());
    }
}
