/*
 * Stacks one horizontal row per CellItem inside a white, grey-bordered, rounded box. Each row
 * holds its cell's views in order, centred vertically and padded by the UiMetrics margins. In a
 * row with a button, the first view is stretched to fill the space the other views leave.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.uppay.auxutil.CellItem;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.model.UiMetrics;

import java.util.List;

/*
 * 圆角分组框，每个 CellItem 一行；含按钮的行里输入框占满按钮左边
 */
public final class CellGroupView extends LinearLayout {
	public CellGroupView(Context context, List<CellItem> cells) {
		super(context);
		setOrientation(VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		// The border width is 1 pixel, not dp, so it stays a hairline at every density.
		bg.setStroke(1, 0xFFCCCCCC);
		bg.setCornerRadius(UiMetrics.smallMargin);
		setBackgroundDrawable(bg);

		for (CellItem cell : cells) {
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(UiMetrics.marginUnit, UiMetrics.smallMargin,
					UiMetrics.marginUnit, UiMetrics.smallMargin);
			for (View view : cell.getViews()) {
				// Only the first view of a button row gets width 0 and weight 1, so it takes what
				// is left; with an input and a button, the button keeps its own width and the
				// input fills the rest.
				if (cell.getCellType() == CellType.ECellContainBtn
						&& row.getChildCount() == 0) {
					row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				} else {
					row.addView(view);
				}
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
