package com.talridex.event;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;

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
        activity.getView(LaunchActivity.TAG_WINDOWVIEW).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 250, 0));

        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
            if (item.msg.startsWith("write")) {
                events.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("writeKeyEvent 1 53", "writeKeyEvent 2 53", "writeKeyEvent 3 53",
                "writeKeyEvent 2 -5", "writeKeyEvent 3 -5",
                "writePenEvent 6 30 " + (250 - DeviceInfo.getStatusBarHeight())), events);
    }
}
