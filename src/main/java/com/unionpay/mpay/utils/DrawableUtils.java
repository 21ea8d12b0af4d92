/*
 * Creates list-item and button backgrounds in code: a state list that swaps drawables when
 * pressed, and solid color blocks with a chosen set of 4 dp rounded corners.
 */
package com.unionpay.mpay.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.unionpay.uppay.util.DisplayUtil;

/*
 * 列表项、按钮的背景，在代码里生成（uppay 的 DrawableUtil 也由这里生成）
 */
public final class DrawableUtils {
    /** 列表项的常态色、按下色 */
    private static final int normalColor = 0xFFF3F9FD;
    private static final int pressedColor = 0xFF3F9FDF;

    /** 按下时用 pressed，否则用 normal */
    public static StateListDrawable createPressedSelector(Drawable normal, Drawable pressed) {
        StateListDrawable d = new StateListDrawable();
        // A state list uses its first matching entry, so the pressed entry must come before the
        // empty catch-all set.
        d.addState(new int[] { android.R.attr.state_pressed }, pressed);
        d.addState(new int[0], normal);
        return d;
    }

    /** 四角都是圆角的列表项背景 */
    public static Drawable createItemBackground(boolean normal) {
        return createCornerBackground(normal ? normalColor : pressedColor, 15);
    }

    /**
     * 色块，cornerMask 指出哪些角是圆角：1 左上、2 右上、4 右下、8 左下
     */
    public static GradientDrawable createCornerBackground(int color, int cornerMask) {
        float r = DisplayUtil.dip2px(4);
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            // Bit i sets the x,y radius pair at radii[2i] and radii[2i+1], in GradientDrawable's
            // top-left, top-right, bottom-right, bottom-left order; e.g. mask 5 (1|4) rounds only
            // top-left and bottom-right.
            if ((cornerMask & (1 << i)) != 0) {
                radii[2 * i] = radii[2 * i + 1] = r;
            }
        }
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadii(radii);
        return d;
    }
}
