/*
 * Checks that battery broadcasts sent while LaunchActivity runs turn into engine callbacks, which
 * are read back as log lines tagged "engine". The test sets three notify ids on BatteryInfo and
 * sends a series of ACTION_BATTERY_CHANGED intents and one ACTION_BATTERY_LOW. It then drains the
 * main looper, compares the logged calls in order and checks the static state BatteryInfo is left
 * in.
 */
package com.talridex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The receiver LaunchActivity registers while it runs tells the engine of battery changes. */
@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {

    /**
     * Fixes the scale at 100, so the level reads directly as a percentage: a level of 70 is 70 of
     * 100.
     */
    private static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    @Test
    public void batteryChangesReachTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        BatteryInfo.setExternal(false);
        // The ids 1, 2 and 3 differ so that each log line shows, as the number after the callback
        // name, which notify produced it.
        BatteryInfo.setChargeStateChangedNotify(1);
        BatteryInfo.setChargeLevelChangedNotify(2);
        BatteryInfo.setLowBatteryNotify(3);

        activity.sendBroadcast(battery(50, 0));
        activity.sendBroadcast(battery(60, BatteryManager.BATTERY_PLUGGED_AC)); // plugged in from now on
        activity.sendBroadcast(battery(70, BatteryManager.BATTERY_PLUGGED_AC));
        activity.sendBroadcast(battery(100, BatteryManager.BATTERY_PLUGGED_AC));
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        // The broadcasts are only queued until the main looper is idled; without this the log may
        // hold none of the calls.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
            calls.add(item.msg);
        }
        // Skips the log line at index 0 and takes the next six. The reading at level 60 yields a
        // state callback but no level callback, while 70 and 100 each yield a level callback
        // followed by a state callback; the state changes from 0 unplugged, to 2, and finally to 1
        // at level 100.
        assertEquals(Arrays.asList("chargeStateChangedCallback 1 0", "chargeStateChangedCallback 1 2",
                "chargeLevelChangedCallback 2 70", "chargeStateChangedCallback 1 2",
                "chargeLevelChangedCallback 2 100", "chargeStateChangedCallback 1 1"), calls.subList(1, 7));
        // Only the prefix is compared because the low-battery line carries more text after the id.
        assertTrue(calls.get(7).startsWith("lowBatteryCallback 3 "));
        assertEquals(BatteryInfo.STATE_FULL, BatteryInfo.chargeState);
        // The plugged readings override the earlier setExternal(false).
        assertTrue(BatteryInfo.isExternal());
    }
}
