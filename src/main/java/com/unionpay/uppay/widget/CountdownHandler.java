/*
 * Uses the main looper, so messages sent from any thread update the button on the UI thread.
 */
package com.unionpay.uppay.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/*
 * 倒计时：what > 0 显示剩余秒数，-1 恢复按钮的文字、颜色和可用状态
 */
final class CountdownHandler extends Handler {
	final CountdownButton owner;
	final String oldText;
	final String format;

	CountdownHandler(CountdownButton owner, String oldText, String format) {
		super(Looper.getMainLooper());
		this.owner = owner;
		this.oldText = oldText;
		this.format = format;
	}

	@Override
	public final void handleMessage(Message msg) {
		// For example, what = 30 shows String.format(format, 30); 0 and values below -1 are
		// ignored.
		if (msg.what > 0) {
			owner.textView.setText(String.format(format, msg.what));
		} else if (msg.what == -1) {
			// Puts back the original text, turns the button on again and restores its label color.
			owner.textView.setText(oldText);
			owner.setEnabled(true);
			owner.textView.setTextColor(owner.labelColor);
		}
	}
}
