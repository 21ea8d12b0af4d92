/*
 * Static string helpers for a blank check and a null-aware equality test, plus debug logging to
 * the Android log under the tag xface.
 */
package com.talridex.base;

import android.util.Log;

public class BaseUtils {
	private static final boolean LOG_TO_FILE = false;

    public static final boolean isEmpty(String input) {
        // Whitespace-only input such as "  " counts as empty.
        return input == null || input.trim().equals("");
    }

    public static final boolean doesStringEqual(String x, String y) {
        // The reference check makes two nulls equal.
        if (x == y) {
            return true;
        } else if (x == null || y == null) {
            return false;
        } else {
            return x.equals(y);
        }
    }

	public static final void log(String info) {
		Log.d("xface", info);
	}
}
