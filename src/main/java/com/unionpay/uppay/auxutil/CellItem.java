/*
 * One row in a cell group: a row type, ECellTitle unless set, and its views in the order added.
 */
package com.unionpay.uppay.auxutil;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/* CellGroupView 中的一行：类型和依次排列的控件 */
public final class CellItem {
	private CellType cellType = CellType.ECellTitle;

	private final List<View> views = new ArrayList<View>();

	public final void setCellType(CellType type) {
		this.cellType = type;
	}

	public final CellType getCellType() {
		return cellType;
	}

	public final void add(View view) {
		views.add(view);
	}

	/**
	 * Returns the live list, so changes made through it alter the row.
	 */
	public final List<View> getViews() {
		return views;
	}
}
