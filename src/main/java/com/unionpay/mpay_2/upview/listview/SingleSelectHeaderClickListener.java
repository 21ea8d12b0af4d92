package com.unionpay.mpay_2.upview.listview;

import android.view.View;

/* 列表的标题行：点击时展开或收起列表（CollapsibleView 的标题行同一规则） */
class SingleSelectHeaderClickListener implements View.OnClickListener {
    private final Runnable toggle;

    SingleSelectHeaderClickListener(SingleSelectView owner) {
        this(owner::toggle);
    }

    SingleSelectHeaderClickListener(Runnable toggle) {
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        toggle.run();
    }
}
