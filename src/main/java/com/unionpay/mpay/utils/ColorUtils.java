/*
 * Builds a text color list from a normal and a pressed color, passed to
 * ResourceUtil.colorStateList in that order.
 */
package com.unionpay.mpay.utils;

import android.content.res.ColorStateList;

import com.unionpay.uppay.util.ResourceUtil;

/* 文字颜色（常态 / 按下），与 uppay 的 ResourceUtil.colorStateList 同一份 */
public final class ColorUtils {
    public static ColorStateList createColorStateList(int normal, int pressed) {
        return ResourceUtil.colorStateList(new int[] { normal, pressed });
    }
}
