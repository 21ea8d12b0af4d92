/*
 * Callback that reports removal of a list item by its position.
 */
package com.unionpay.mpay_2.upview.listview;

/* 单选列表（SingleSelectView）的所有者：列表项的删除图标被点击 */
public interface SingleSelectListener {
    void onItemRemoved(int position);
}
