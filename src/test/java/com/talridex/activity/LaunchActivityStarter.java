package com.talridex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts LaunchActivity as the host does and waits until the engine has put its WindowView on screen. */
public final class LaunchActivityStarter {

    /** The last start's controller, to pause and resume it (never destroy it). */
    public static ActivityController<LaunchActivity> controller;

    public static LaunchActivity start() throws InterruptedException {
        // A null intent starts it as the launcher does, with no parent extras.
        return start(null);
    }

    /** Starts it with the intent's extras, as a parent app does (null: as the launcher does). */
    public static LaunchActivity start(Intent intent) throws InterruptedException {
        // each test plays a fresh process: the running-engine guard and the parent's extras start cleared
        LaunchActivity.isStart = false;
        // Statics keep their values from an earlier start, so a leftover isStart would make this
        // start finish as a duplicate.
        LaunchActivity.packageName = LaunchActivity.jsonParameter = null;
        // no network: the start's connection probe stays on this machine
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // setup runs create, start and resume.
        controller = Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        LaunchActivity activity = controller.get();
        // the splash task installs in the background, then starts the engine on the UI thread
        for (int i = 0; i < 500 && activity.getView(LaunchActivity.TAG_WINDOWVIEW) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Lets the main looper and the engine's threads run until the engine logs a line starting with prefix. */
    public static String engine(String prefix) throws InterruptedException {
        // Scans every engine line on each pass, so it returns the oldest match, not the newest.
        // Gives null after about 5 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
                if (item.msg.startsWith(prefix)) {
                    return item.msg;
                }
            }
            Thread.sleep(10);
        }
        return null;
    }
}
