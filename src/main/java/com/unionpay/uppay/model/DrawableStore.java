/*
 * Builds the payment session's drawables in code from integer ids, so no image resources are
 * needed. A switch in get maps each known id to a fresh ColorDrawable, GradientDrawable or
 * StateListDrawable, and getDrawable is a plain alias of it. Each call creates a new object, so a
 * caller can size or mutate its result without touching drawables handed to other views.
 */
package com.unionpay.uppay.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.unionpay.mpay.utils.DrawableUtils;
import com.unionpay.uppay.util.DrawableUtil;

/*
 * 支付会话的图片，按编号在代码里生成；没有的图片（标志、图标）用单色块占位。
 * 移动支付页面（mpay 的 ResourceManager）用同一套编号
 */
public final class DrawableStore {
	/**
	 * An unknown id such as 9999 reaches the default branch and yields a transparent drawable, not
	 * null, so callers need no null check. Pressed selectors take the normal drawable first and
	 * the pressed one second, as the case comments state.
	 */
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
			// The Context is passed as null because createStateList never reads it.
			return DrawableUtil.createStateList(null, DrawableUtil.primaryButton);
		case 1027: // 标题栏的标志
			return new ColorDrawable(0xFFE60012);
		case 1025: // 标题栏的返回图标（常态 / 按下）
			return DrawableUtils.createPressedSelector(DrawableUtils.createCornerBackground(0xFF0D4A80, 15),
					DrawableUtils.createCornerBackground(0xFF08335A, 15));
		case 1001: // 链接行右边的箭头
			return DrawableUtils.createCornerBackground(0xFF9E9E9E, 15);
		case 1031: // 卡列表标题行的下拉箭头
			return DrawableUtils.createCornerBackground(0xFF7E57C2, 15);
		case 1011: // 卡列表标题行的卡图标，按图片本身的大小显示
			// Only this icon is given an intrinsic size (Dimens.iconSide by Dimens.iconSide),
			// since it is shown at its own size; a GradientDrawable without setSize reports no
			// intrinsic size.
			GradientDrawable cardIcon = DrawableUtils.createCornerBackground(0xFF2E9E5B, 15);
			cardIcon.setSize(com.unionpay.mpay.global.Dimens.iconSide, com.unionpay.mpay.global.Dimens.iconSide);
			return cardIcon;
		case 1016: // 卡列表的删除图标（常态 / 按下）
			return DrawableUtils.createPressedSelector(DrawableUtils.createCornerBackground(0xFFD84315, 15),
					DrawableUtils.createCornerBackground(0xFF9F2F0E, 15));
		case 2004: // 勾选框（勾选 / 未勾选）
			StateListDrawable checkBox = new StateListDrawable();
			// The checked entry must come first, because a StateListDrawable uses the first
			// matching entry and the empty state set matches every state.
			checkBox.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(0xFF3F9FDF));
			checkBox.addState(new int[0], new ColorDrawable(0xFFBBBBBB));
			return checkBox;
		default:
			return new ColorDrawable(Color.TRANSPARENT);
		}
	}

	public final Drawable getDrawable(int id) {
		return get(id);
	}
}
