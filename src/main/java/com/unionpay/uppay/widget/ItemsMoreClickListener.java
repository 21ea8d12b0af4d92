/*
 * Expands a TextListLayout to show every item when its "more" button is tapped. It empties the
 * list container, which also removes the button itself. It then rebuilds the items block for
 * items.length entries and stores it in the owner's itemsLayout before adding it.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

final class ItemsMoreClickListener implements android.view.View.OnClickListener {
    final TextListLayout owner;
    final RelativeLayout layout;
    final Activity activity;

    ItemsMoreClickListener(TextListLayout textListLayout, RelativeLayout listLayout, Activity activity) {
        super();
        owner = textListLayout;
        layout = listLayout;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        layout.removeAllViews();
        owner.itemsLayout = owner.buildItemsLayout(owner.items.length, activity);
        layout.addView(owner.itemsLayout);
    }
}
