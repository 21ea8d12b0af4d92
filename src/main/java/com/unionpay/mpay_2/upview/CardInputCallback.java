package com.unionpay.mpay_2.upview;

/* 卡信息表单（CardInputView）的所有者 */
public interface CardInputCallback {
    /**
     * 每次输入后告知表单是否还有字段未填：incomplete 为 true 时停用确认按钮
     * （PayAuthView 以 setEnabled(!incomplete) 实现）
     */
    void setConfirmEnabled(boolean incomplete);
}
