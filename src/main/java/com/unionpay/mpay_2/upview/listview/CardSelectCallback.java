/*
 * Callback for a card list; adds onSelectCard to the inherited removal callback.
 */
package com.unionpay.mpay_2.upview.listview;

/* 卡列表的所有者：点了卡的删除图标（已绑定的卡），即 onSelectCard */
public interface CardSelectCallback extends SingleSelectListener {
    void onSelectCard(int position);
}
