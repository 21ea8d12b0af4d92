package com.unionpay.uppay.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.unionpay.mpay.utils.DrawableUtils;
import com.unionpay.uppay.util.DrawableUtil;

/*
 * 支付会话的图片，按编号在代码里生成；没有的图片（标志、图标）用空白占位。
 * 移动支付页面（mpay 的 ResourceManager）用同一套编号
 */
public final class DrawableStore {
	public final Drawable get(int id) {
		switch (id) {
		case 1026: // 标题栏背景
			return new ColorDrawable(0xFF1D6FB8);
		case 1038: // 已完成的步骤
			return new ColorDrawable(0xFF3F9FDF);
		case 1039: // 未完成的步骤
			return new ColorDrawable(0xFFD0D0D0);
		case 1012: // 链接行的背景
			return DrawableUtils.createPressedSelector(DrawableUtils.createItemBackground(true),
					DrawableUtils.createItemBackground(false));
		case 2009: // 确认按钮
			return DrawableUtil.createStateList(null, DrawableUtil.primaryButton);
		default:
			return new ColorDrawable(Color.TRANSPARENT);
		}
	}

	public final Drawable getDrawable(int id) {
		return get(id);
	}
}
