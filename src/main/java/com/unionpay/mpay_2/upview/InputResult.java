/*
 * Carries a form's outcome in value: the joined JSON members when valid, or the first error
 * message when not.
 */
package com.unionpay.mpay_2.upview;

/* 表单的结果：有效时 value 是各字段的 JSON 成员（"pan":"…","mobile":"…"），无效时是错误提示 */
public final class InputResult {
    private final boolean valid;
    public final String value;

    public InputResult(boolean valid, String value) {
        this.valid = valid;
        this.value = value;
    }

    public final boolean isValid() {
        return valid;
    }
}
