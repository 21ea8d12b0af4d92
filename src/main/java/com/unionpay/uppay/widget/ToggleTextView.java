/*
 * Text view that flips its ToggleOption owner's checked flag on every finger lift and calls the
 * owner's updateState; it claims the touch on press so that the lift is delivered to it.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

/*
 * 可点击控件
 */
final class ToggleTextView extends TextView {
	final ToggleOption owner;

	ToggleTextView(ToggleOption owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN)// 按下控件
		{
			ret = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP)// 抬起控件
		{
			this.owner.checked = (!this.owner.checked);

			this.owner.updateState();

			ret = true;
		} else {
			ret = super.onTouchEvent(event);
		}
		return ret;
	}
}
