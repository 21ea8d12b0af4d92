package com.unionpay.uppay.util;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import com.unionpay.mpay.utils.DrawableUtils;

/*
 * 按钮等的状态图（常态 / 按下），在代码里生成圆角色块；
 * 没有的图片（下拉箭头、输入框旁按钮）用透明占位
 */
public final class DrawableUtil {
	public static final int primaryButton = 0;
	public static final int secondaryButton = 1;
	public static final int dropDownArrow = 2;
	public static final int inputButton = 3;
	public static final int codeButton = 4;

	/* 各图的 {常态, 按下} 颜色 */
	private static final int[][] colors = { { 0xFF3F9FDF, 0xFF2B7DB8 },
			{ 0xFFF5F5F5, 0xFFDDDDDD }, { 0, 0 }, { 0, 0 },
			{ 0xFF3F9FDF, 0xFF2B7DB8 } };

	public static StateListDrawable createStateList(Context context, int key) {
		return DrawableUtils.createPressedSelector(DrawableUtils.createCornerBackground(colors[key][0], 15),
				DrawableUtils.createCornerBackground(colors[key][1], 15));
	}
}
