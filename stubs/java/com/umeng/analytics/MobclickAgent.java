/*
 * Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent), which no registry serves.
 * It sends nothing anywhere: each call only reports what it was told to log tag "umeng",
 * e.g. "onEvent play {k=v}" (a map's keys in order).
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {

    public static void onPageStart(String page) {
        report("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        report("onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId) {
        report("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        report("onEvent " + eventId + " " + new TreeMap<String, String>(map));
    }

    public static void onEventBegin(Context context, String eventId) {
        report("onEventBegin " + eventId);
    }

    public static void onEventEnd(Context context, String eventId) {
        report("onEventEnd " + eventId);
    }

    private static void report(String what) {
        Log.i("umeng", what);
    }
}
