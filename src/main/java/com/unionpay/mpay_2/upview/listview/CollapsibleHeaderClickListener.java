/*
 * Forwards a click on the header row to the owning CollapsibleView's toggle. It keeps no state
 * besides that owner.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

/* 可折叠选择框的标题行：展开或收起选项 */
final class CollapsibleHeaderClickListener implements View.OnClickListener {
    final CollapsibleView owner;

    CollapsibleHeaderClickListener(CollapsibleView collapsibleView) {
        super();
        owner = collapsibleView;
    }

    public final void onClick(View view) {
        owner.toggle();
    }
}
