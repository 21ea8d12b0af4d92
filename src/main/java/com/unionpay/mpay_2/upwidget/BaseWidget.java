/*
 * Base layout widget that is valid by default and routes its own clicks to a separately stored
 * listener.
 */
package com.unionpay.mpay_2.upwidget;

import android.content.Context;
import android.widget.LinearLayout;

/*
 * 控件基类：可校验（isValid / getErrorMessage），点击经 ClickDispatcher 到 onWidgetClick，
 * 再交给 setOnClickListener 设置的监听器
 */
public class BaseWidget extends LinearLayout {
    private OnClickListener clickListener = null;

    public BaseWidget(Context context) {
        super(context);
        // super is called because the override below only stores the listener; this keeps
        // ClickDispatcher as the real click listener.
        super.setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * Package-private so the dispatcher in this package can call it; does nothing when no listener
     * is set.
     */
    void onWidgetClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /** 不需要输入的控件总是有效的 */
    public boolean isValid() {
        return true;
    }

    /** isValid() 为 false 时的提示 */
    public String getErrorMessage() {
        return "";
    }
}
