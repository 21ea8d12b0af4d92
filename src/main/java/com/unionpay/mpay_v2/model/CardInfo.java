/*
 * Card list item that exposes bank name, card number and display text.
 */
package com.unionpay.mpay_v2.model;

/* 银行卡：卡列表中的一项，也是付款用的卡 */
public interface CardInfo extends ItemModel, CardItem {
    String getBankName();

    String getCardNumber();

    String getDisplayText();
}
