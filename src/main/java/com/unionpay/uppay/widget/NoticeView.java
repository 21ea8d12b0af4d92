/*
 * Stacks the title at size 16 in black above each line at size 14 in grey, in list order. An empty
 * list shows only the title, and a null list throws.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import java.util.List;

/* 提示：标题和其下的各行文字 */
public final class NoticeView extends LinearLayout {
	public NoticeView(Context context, String title, List<String> lines) {
		super(context);
		setOrientation(VERTICAL);
		addView(new LabelView(context, 16, Color.BLACK, title));
		for (String line : lines) {
			addView(new LabelView(context, 14, 0xFF898788, line));
		}
	}
}
