/*
 * Callback for a collapsible selector: list toggling and item selection by position.
 */
package com.unionpay.mpay_2.upview.listview;

/* 可折叠选择框（CollapsibleView）的所有者 */
public interface CollapsibleViewListener {
    /** 选项列表展开或收起 */
    void onListToggled(SelectorListView list);

    void onItemSelected(int position);
}
