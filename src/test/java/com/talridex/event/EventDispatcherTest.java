/*
 * Sends keys and a touch through LaunchActivity and collects from the log the engine's write
 * calls, keeping their order. A key down is written with action 1 and a key up with actions 2 and
 * 3, which is why the DPAD_CENTER up alone yields two lines. The 5 key is written as 53 and
 * DPAD_CENTER as -5, and an unmapped key writes nothing. The touch becomes pen event 4 with y
 * measured from the window's top.
 */
package com.talridex.event;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;
import com.talridex.device.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Keys and touches on the engine's WindowView are written to the engine in its own codes. */
@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void keysAndTouchesOnTheWindowReachTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)); // no xface key
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 250, 0));
        View window = activity.getView(LaunchActivity.TAG_WINDOWVIEW);
        int[] at = new int[2];
        // The pen event's y is the screen y minus this top: 250 - at[1].
        window.getLocationOnScreen(at); // the engine draws the whole window: its page starts at the window's top
        // The window view is as tall as the screen.
        assertEquals(DeviceInfo.getScreenHeight(activity), window.getHeight());

        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
            if (item.msg.startsWith("write")) {
                events.add(item.msg);
            }
        }
        // Only lines starting with "write" are compared, so other engine log lines do not disturb
        // the order.
        assertEquals(Arrays.asList("writeKeyEvent 1 53", "writeKeyEvent 2 53", "writeKeyEvent 3 53",
                "writeKeyEvent 2 -5", "writeKeyEvent 3 -5",
                "writePenEvent 4 30 " + (250 - at[1])), events);
    }
}
