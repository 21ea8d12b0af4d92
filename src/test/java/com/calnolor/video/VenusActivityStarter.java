package com.calnolor.video;

import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AbsoluteLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/** Starts VenusActivity as the launcher does, and plays the device's part for its video window. */
public final class VenusActivityStarter {

    public static VenusActivity start() {
        // setup() runs create, start and resume, like a launch.
        return Robolectric.buildActivity(VenusActivity.class).setup().get();
    }

    /** The device has created the video window's surface. */
    public static SurfaceHolder createSurface(MediaView video) {
        // Robolectric never fires surfaceCreated itself, so the holder's callbacks are called here
        // by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(video)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        return holder;
    }

    /** "x y width height" of a view in the AbsoluteLayout. */
    public static String window(View view) {
        // Throws ClassCastException if the view is not in an AbsoluteLayout.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        return lp.x + " " + lp.y + " " + lp.width + " " + lp.height;
    }
}
