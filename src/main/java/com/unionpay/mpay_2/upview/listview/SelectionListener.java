/*
 * Callback that reports list item selection and removal by position.
 */
package com.unionpay.mpay_2.upview.listview;

/* 列表项的选择和删除（删除图标） */
public interface SelectionListener {
    void onItemSelected(int position);

    void onItemRemoved(int position);
}
