/*
 * Turns the payment plugin's returned Intent into a result string and hands it to native code
 * through payResultCallBack.
 */
package com.talridex.upmppay;

import android.content.Intent;

/**
 * 接收银联支付插件的结果(requestCode 10), 通知引擎.
 */
public class UpmpPayHandler {
    private static final String PAY_RESULT = "pay_result";
    private static final String PAY_CANCEL = "cancel";

    /**
     * @param intent 支付插件返回的数据, 为null时视为取消
     */
    public static void setPayDataIntent(Intent intent) {
        String result = PAY_CANCEL;
        if (intent != null) {
            // If the extra is missing, getStringExtra returns null and null is passed on.
            result = intent.getStringExtra(PAY_RESULT);
        }
        payResultCallBack(result);
    }

    /**
     * 支付结果回调: success, fail 或 cancel
     */
    public static native void payResultCallBack(String result);
}
