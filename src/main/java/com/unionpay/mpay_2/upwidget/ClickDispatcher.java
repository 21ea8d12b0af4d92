/*
 * Forwards each click on its attached view to the widget's onWidgetClick, ignoring which view was
 * clicked.
 */
package com.unionpay.mpay_2.upwidget;

import android.view.View;

final class ClickDispatcher implements View.OnClickListener {
    final BaseWidget widget;
    
    ClickDispatcher(BaseWidget widget) {
        this.widget = widget;
    }
    
    @Override
    public final void onClick(View v) {
        this.widget.onWidgetClick();
    }
}
