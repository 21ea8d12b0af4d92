/*
 * Re-exports DrawableUtil's state-drawable keys and passes creation on to it, so a key from either
 * class works with either method.
 */
package com.unionpay.uppay.util;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

/* 状态图，与 DrawableUtil 同一套 */
public final class DrawableFactory {
	public static final int primaryButtonBg = DrawableUtil.primaryButton;
	public static final int secondaryButtonBg = DrawableUtil.secondaryButton;
	public static final int inputButtonBg = DrawableUtil.inputButton;
	public static final int codeButtonBg = DrawableUtil.codeButton;

	/**
	 * The key should be one of the four constants above, and the drawable is built by
	 * DrawableUtil.createStateList.
	 */
	public static StateListDrawable createStateDrawable(Context context, int key) {
		return DrawableUtil.createStateList(context, key);
	}
}
