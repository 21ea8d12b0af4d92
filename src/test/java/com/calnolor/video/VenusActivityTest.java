/*
 * Starts VenusActivity as the launcher does, prints the views that came up, then checks the
 * layout. The root is an AbsoluteLayout holding the engine view at the origin at render size and,
 * after it, the hidden video window. The activity is the registered singleton, and the
 * application's work directory is its files directory.
 */
package com.calnolor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the Venus app as the launcher does, and prints what came up (part of the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class VenusActivityTest {

    @Test
    public void startPutsTheEngineViewAndTheVideoWindowOnScreen() {
        VenusActivity activity = VenusActivityStarter.start();

        // The content frame's first child is the layout the activity set, which the asserts treat
        // as the AbsoluteLayout root.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        MediaView video = VenusActivity.videoview;
        System.out.println("VenusActivity started (engine library venus loaded)\n  application: "
                + activity.getApplication().getClass().getSimpleName() + ", work dir " + VenusApplication.appAbsPath
                + "\n  root: " + root.getClass().getSimpleName() + " holding "
                + root.getChildAt(0).getClass().getSimpleName() + " (engine view, " + VenusActivityStarter.window(root.getChildAt(0))
                + ") and " + root.getChildAt(1).getClass().getSimpleName() + " (video window, hidden)");

        assertTrue(activity.getApplication() instanceof VenusApplication);
        // appAbsPath is the files directory with a trailing slash, so callers can append relative
        // paths such as lib2/ directly.
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/", VenusApplication.appAbsPath);
        assertTrue(root instanceof AbsoluteLayout);
        assertSame(activity, VenusActivity.appActivity);
        assertSame(activity, VenusActivity.getInstance());
        assertSame(activity.venusView, root.getChildAt(0));
        assertEquals("0 0 " + activity.javaGetRenderWidth() + " " + activity.javaGetRenderHeight(),
                VenusActivityStarter.window(activity.venusView));
        // The root's height equals the render height, so nothing above it, such as a title bar,
        // takes space from the engine view.
        assertEquals(activity.javaGetRenderHeight(), root.getHeight()); // no title bar cuts the engine's view
        assertSame(video, root.getChildAt(1));
        assertSame(video, activity.getSurfaceView());
        // The video window starts invisible and is shown only when a player issues Create.
        assertEquals(View.INVISIBLE, video.getVisibility());
    }
}
