package com.talridex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts LaunchActivity as the host does and waits until the engine has put its WindowView on screen. */
public final class LaunchActivityStarter {

    public static LaunchActivity start() throws InterruptedException {
        return start(null);
    }

    /** Starts it with the intent another app sent (extras PackageName, Parameter). */
    public static LaunchActivity start(Intent intent) throws InterruptedException {
        // each test plays a fresh process: the running-engine guard starts cleared
        LaunchActivity.isStart = false;
        // no network: the start's connection probe stays on this machine
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // the splash task installs in the background, then starts the engine on the UI thread
        for (int i = 0; i < 500 && activity.getView(LaunchActivity.TAG_WINDOWVIEW) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
