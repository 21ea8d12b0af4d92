/*
 * Sends a broadcast to AlarmReceiver and checks that it shows the toast "Alarm" and starts
 * vibrating for 60000 milliseconds, one minute.
 */
package com.calnolor.video.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An alarm goes off: a broadcast to the manifest's AlarmReceiver. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void alarmShowsAToastAndVibratesForAMinute() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Alarm", ShadowToast.getTextOfLatestToast());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(60000, shadowOf(vibrator).getMilliseconds());
    }
}
