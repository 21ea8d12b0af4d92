/*
 * Builds rounded-corner StateListDrawables for buttons and placeholder images from a per-key color
 * table. Each key constant is a row index into colors, and createStateList turns that row's
 * normal, pressed and disabled colors into corner backgrounds of radius 15.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import com.unionpay.mpay.utils.DrawableUtils;

/*
 * 按钮等的状态图（常态 / 按下 / 不可用），在代码里生成圆角色块；
 * 没有的图片（下拉箭头、输入框旁按钮）也用色块占位
 */
public final class DrawableUtil {
	/**
	 * Keys index rows of colors, so they must stay in 0..4 and in table order; any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final int primaryButton = 0;
	public static final int secondaryButton = 1;
	public static final int dropDownArrow = 2;
	public static final int inputButton = 3;
	public static final int codeButton = 4;

	/* 各图的 {常态, 按下, 不可用} 颜色 */
	private static final int[][] colors = { { 0xFF3F9FDF, 0xFF2B7DB8, 0xFF7F8E99 },
			{ 0xFFDDDDDD, 0xFFBBBBBB, 0xFFDDDDDD }, { 0xFFB0D4F1, 0xFF7FB5E0, 0xFFB0D4F1 },
			{ 0xFFFFC107, 0xFFD39E00, 0xFFFFC107 }, { 0xFF3F9FDF, 0xFF2B7DB8, 0xFFDDDDDD } };

	public static StateListDrawable createStateList(Context context, int key) {
		StateListDrawable d = new StateListDrawable();
		// Disabled is added first so a disabled button shows its disabled color even while
		// pressed; the empty state set, added last, is the catch-all normal look.
		d.addState(new int[] { -android.R.attr.state_enabled }, DrawableUtils.createCornerBackground(colors[key][2], 15));
		d.addState(new int[] { android.R.attr.state_pressed }, DrawableUtils.createCornerBackground(colors[key][1], 15));
		d.addState(new int[0], DrawableUtils.createCornerBackground(colors[key][0], 15));
		return d;
	}
}
