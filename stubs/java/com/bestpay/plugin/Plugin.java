/*
 * Stand-in for the BestPay payment plug-in (com.bestpay.plugin.Plugin), which no registry serves.
 * A billing stand-in: pay(...) opens its pay screen (PayActivity) for result, as the plug-in does;
 * that screen never approves a payment unless a test's own call to approveNext() says so.
 */
package com.bestpay.plugin;

import android.app.Activity;
import android.content.Intent;

import java.util.Hashtable;

public class Plugin {

    /** The request code the pay screen answers to. */
    public static final int REQUEST_CODE = 1000;
    /** The extra that carries the order table to the pay screen. */
    public static final String ORDER = "order";

    static boolean approve = false;

    public static void pay(Activity activity, Hashtable<String, String> order) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(ORDER, order);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** For tests only: the next good order is approved. */
    public static void approveNext() {
        approve = true;
    }
}
