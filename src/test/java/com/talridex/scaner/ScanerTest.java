/*
 * Opens the scanner from a started LaunchActivity, builds the CaptureActivity it launches and
 * raises the preview surface by hand. Frames are fed through the camera shadow's preview callback.
 * The frame helper then drains the decode thread's looper and the main looper, in that order, so
 * that a result found on the decode thread reaches the UI thread. The engine's scanerCallBack
 * lines are read back from ShadowLog's engine tag.
 */
package com.talridex.scaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The engine opens the scanner; the camera shadow plays the device's preview frames. */
@RunWith(RobolectricTestRunner.class)
public class ScanerTest {
    // the camera shadow's default preview size
    private static final int W = 640, H = 480;

    @Test
    public void decodedCodeCallsBackTheEngineAndAFrameWithoutOneKeepsScanning() throws Exception {
        CaptureActivity activity = open();

        // An NV21 frame is W*H luminance bytes plus W*H/2 chroma bytes, 640*480*3/2 = 460800. An
        // all-zero frame holds no code, so nothing is logged and the activity stays open.
        frame(activity, new byte[W * H * 3 / 2]);
        assertEquals(new ArrayList<String>(), callbacks());
        assertFalse(activity.isFinishing());

        BitMatrix code = new QRCodeWriter().encode("TALRIDEX-4711", BarcodeFormat.QR_CODE, 200, 200);
        byte[] nv21 = new byte[W * H * 3 / 2];
        // Only the luminance plane, the first W*H bytes, is set to 255, which makes a white
        // picture; the chroma bytes stay 0.
        Arrays.fill(nv21, 0, W * H, (byte) 255);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (code.get(x, y)) {
                    // The offsets centre the 200 by 200 code in the frame: (640-200)/2 = 220
                    // across and (480-200)/2 = 140 down. Each dark module becomes a zero luminance
                    // byte.
                    nv21[(y + 140) * W + x + 220] = 0;
                }
            }
        }
        frame(activity, nv21);
        // The callback carries id 7, a middle field of 0 (2 when cancelled, as below) and the
        // decoded text, and the activity then finishes.
        assertEquals(Arrays.asList("scanerCallBack 7 0 TALRIDEX-4711"), callbacks());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCancels() throws Exception {
        CaptureActivity activity = open();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back yields the same id with 2 and an empty text.
        assertEquals(Arrays.asList("scanerCallBack 7 2 "), callbacks());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeScanerFinishesWithoutCallBack() throws Exception {
        CaptureActivity activity = open();
        // Closing from the engine's side finishes the activity without any callback.
        Scaner.closeScaner();
        assertTrue(activity.isFinishing());
        assertEquals(new ArrayList<String>(), callbacks());
    }

    /** LaunchActivity running, the engine registers its notify and opens the scanner; the surface comes up. */
    private static CaptureActivity open() throws Exception {
        LaunchActivity launch = LaunchActivityStarter.start();
        Scaner.registerScanerNotify(7);
        Scaner.openScaner();
        Intent intent = shadowOf(launch).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        // CaptureActivity is built from the intent LaunchActivity started, as the system would
        // build it.
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        SurfaceView surface = ((CaptureLayout) ((ViewGroup) activity.findViewById(android.R.id.content))
                .getChildAt(0)).getSurfaceView();
        // The fake holder does not create a surface by itself, so each registered callback is told
        // that one exists, which runs the activity's surface code.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The camera delivers one preview frame; waits for the decode thread, then for the UI thread. */
    private static void frame(CaptureActivity activity, byte[] nv21) {
        // camera and decodeHandler are private fields of the activity, so they are read by
        // reflection.
        shadowOf((Camera) ReflectionHelpers.getField(activity, "camera")).invokePreviewCallback(nv21);
        shadowOf(((Handler) ReflectionHelpers.getField(activity, "decodeHandler")).getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> callbacks() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
            // Only lines starting with scanerCallBack are kept, in the order they were logged.
            if (item.msg.startsWith("scanerCallBack")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
