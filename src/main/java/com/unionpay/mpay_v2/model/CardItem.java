package com.unionpay.mpay_v2.model;

/* 付款用的卡 */
public interface CardItem {
    /** 1 表示已绑定的卡（按编号付款），其他按卡号付款 */
    int getType();

    /** 已绑定的卡在服务器上的编号 */
    String getId();

    /** 卡号 */
    String getPan();
}
