package com.unionpay.mpay_2.upview.listview;

/* 可折叠选择框的标题行：展开或收起选项 */
final class CollapsibleHeaderClickListener extends SingleSelectHeaderClickListener {
    CollapsibleHeaderClickListener(CollapsibleView owner) {
        super(owner::toggle);
    }
}
