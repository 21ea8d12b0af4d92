/*
 * Looks up drawables by id in the app info's table and builds text colors that change while
 * pressed.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class ResourceUtil {
	/** 返回图标的编号 */
	public static final int backIcon = 1025;

	public static Drawable getDrawable(Context context, int id) {
		return AppInfoStore.get(context).drawables.get(id);
	}

	/** colors = {常态, 按下} */
	public static ColorStateList colorStateList(int[] colors) {
		// A ColorStateList uses the first state set that matches; the empty set matches every
		// state, so it must come after the pressed set.
		return new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
				new int[] { colors[1], colors[0] });
	}
}
