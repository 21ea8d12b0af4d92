/*
 * Drives MediaView through VenusActivity.JavaCreateElement as the native players do, then reads
 * the result from the view's AbsoluteLayout params and the "engine" log tag. Window commands take
 * a type, a name and width, height, x and y, so Create with 160, 120, 10, 20 yields "10 20 160
 * 120". The first test takes a TMPC player through create, surface creation, move, full screen and
 * back, hide, show, stop, audio track setup and a URL route. The second checks that a WD player
 * fits a known picture size inside the requested window.
 */
package com.calnolor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.AudioFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;

/** The engine's native players drive the video window through VenusActivity.JavaCreateElement. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewTest {

    /**
     * Reads FLAG_FULLSCREEN from the activity window's layout params, where full-screen mode sets
     * it and normal mode clears it.
     */
    private static boolean fullScreenFlag(VenusActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void engineCreatesMovesResizesHidesAndStopsTheVideoWindow() {
        VenusActivity activity = VenusActivityStarter.start();
        MediaView video = VenusActivity.videoview;
        activity.javaSetMediaplayerType(3); // TMPC player drawing into the window's own surface

        // SetInfo only records the source size; the window stays hidden until Create shows it.
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_SetInfo, "tmpc", 176, 144, 0, 0);
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_Create, "tmpc", 160, 120, 10, 20);
        assertEquals("10 20 160 120", VenusActivityStarter.window(video));
        assertEquals(View.VISIBLE, video.getVisibility());
        // Runs the surfaceCreated callbacks the device would run; after that the view reports
        // ready and has logged nativeupdatesurface to the engine.
        SurfaceHolder holder = VenusActivityStarter.createSurface(video);
        assertTrue(video.isSurfaceViewReady());
        assertEquals("nativeupdatesurface", ShadowLog.getLogsForTag("engine").get(0).msg);

        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_MoveWindow, "tmpc", 200, 150, 0, 30);
        assertEquals("0 30 200 150", VenusActivityStarter.window(video));
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_FullScreen, "tmpc", 0, 0, 0, 0);
        assertTrue(fullScreenFlag(activity));
        // In full screen the window starts at the origin and spans the surface view's width and
        // the render height.
        assertEquals("0 0 " + activity.javaGetSurfaceViewWidth() + " " + activity.javaGetRenderHeight(),
                VenusActivityStarter.window(video));
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_Normal, "tmpc", 160, 120, 10, 20);
        assertFalse(fullScreenFlag(activity));
        assertEquals("10 20 160 120", VenusActivityStarter.window(video));
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_Hidden, "tmpc", 0, 0, 0, 0);
        assertEquals(View.INVISIBLE, video.getVisibility());
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_Visble, "tmpc", 0, 0, 0, 0);
        assertEquals(View.VISIBLE, video.getVisibility());
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_Stop, "tmpc", 0, 0, 0, 0);
        assertEquals(View.INVISIBLE, video.getVisibility());
        video.surfaceDestroyed(holder);
        // Destroying the surface adds one engine log entry, so the count goes from one to two.
        assertEquals(2, ShadowLog.getLogsForTag("engine").size());

        // For AudioTrack the numbers are sample rate, bits per sample and channel count: 8000 Hz,
        // 16-bit PCM, mono.
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_AudioTrack, "tmpc", 8000, 16, 1, 0);
        assertEquals(8000, video.mAudioTrack.getSampleRate());
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, video.mAudioTrack.getAudioFormat());
        assertEquals(1, video.mAudioTrack.getChannelCount());
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_UrlRoute, "rtsp://127.0.0.1/live", 0, 0, 0, 0);
        // UrlRoute passes its name argument, here an address, to the engine as a nativePostEvent
        // with code 0; it is the third engine log entry.
        assertEquals("nativePostEvent 0 rtsp://127.0.0.1/live", ShadowLog.getLogsForTag("engine").get(2).msg);
    }

    @Test
    public void publicSurfacePlayerKeepsThePictureAspectInsideTheWindow() {
        VenusActivity activity = VenusActivityStarter.start();
        MediaView video = VenusActivity.videoview;
        activity.javaSetMediaplayerType(5); // WD player drawing into the window's own surface
        video.setRealSize(320, 240);
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_Create, "wd", 200, 200, 10, 20);
        // A 320x240 picture in a 200x200 window keeps its 4:3 shape: width 200, height 200*240/320
        // = 150, centred vertically by (200-150)/2 = 25, so y goes from 20 to 45.
        assertEquals("10 45 200 150", VenusActivityStarter.window(video));
        video.setRealSize(0, 0); // picture size not known yet: the whole window
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_MoveWindow, "wd", 200, 200, 10, 20);
        // With the picture size unknown (0, 0), the window is used whole.
        assertEquals("10 20 200 200", VenusActivityStarter.window(video));

        // a device's surface (Robolectric's has no frame); Stop clears it, the window keeps its size
        video.surfaceCreated((SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurfaceFrame") ? new Rect(0, 0, 200, 200) : null));
        // The proxy surface reports a 200x200 frame; Stop clears the surface while the window
        // keeps its size.
        activity.JavaCreateElement(MediaView.Enum_CmdType_MP_Stop, "wd", 0, 0, 0, 0);
        video.GetRealSurfaceSize(320, 240);
        shadowOf(Looper.getMainLooper()).idle();
        // GetRealSurfaceSize posts its layout to the main looper, so idling it applies the same
        // 4:3 fit as before: "10 45 200 150".
        assertEquals("10 45 200 150", VenusActivityStarter.window(video));
    }
}
