/*
 * Forwards a click on the header row to the owning SingleSelectView's toggle. It keeps no state
 * besides that owner.
 */
package com.unionpay.mpay_2.upview.listview;

import android.view.View;

/* 列表的标题行：点击时展开或收起列表 */
final class SingleSelectHeaderClickListener implements View.OnClickListener {
    final SingleSelectView owner;

    SingleSelectHeaderClickListener(SingleSelectView singleSelectView) {
        super();
        owner = singleSelectView;
    }

    public final void onClick(View view) {
        owner.toggle();
    }
}
