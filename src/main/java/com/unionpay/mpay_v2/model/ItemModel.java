package com.unionpay.mpay_v2.model;

/* 列表中的一项 */
public interface ItemModel {
    /** 1 表示已绑定的卡（列表项带删除图标） */
    int getType();

    /** 显示的标题（HTML） */
    String getTitle();
}
