/*
 * Wraps an InputBox whose EditText gets the hint, the input type and a LengthFilter that caps
 * input at length characters. isValid accepts exactly length decimal digits, so together with the
 * cap only a full entry passes.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.text.InputFilter;

import com.unionpay.uppay.widget.InputBox;

/* 一项数字输入（短信验证码、密码）：位数够了才有效 */
public final class InputWidget extends BaseWidget {
    private final InputBox box;
    private final int length;
    private final String errorMessage;

    public InputWidget(Context context, String hint, int length, int inputType, String errorMessage) {
        super(context);
        this.length = length;
        this.errorMessage = errorMessage;
        box = new InputBox(context);
        box.getEditText().setHint(hint);
        box.getEditText().setInputType(inputType);
        // setFilters replaces any filters the box set before.
        box.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final String getText() {
        return box.getEditText().getText().toString();
    }

    public final void clear() {
        box.clear();
    }

    @Override
    public boolean isValid() {
        // matches requires the whole text to fit. With length 6, "123456" passes, while "12345"
        // and "12a456" fail.
        return getText().matches("\\d{" + length + "}");
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
