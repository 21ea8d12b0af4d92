/*
 * Builds a new BitmapFactory.Options with inInputShareable and inPurgeable set to true, leaving
 * every other decode field at its default.
 */
package com.talridex.graphics;

import android.graphics.BitmapFactory;

public class BitmapDecodeOption4_ {
    public static BitmapFactory.Options getOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inInputShareable=true;
        options.inPurgeable = true;
        return options;
    }    
}
