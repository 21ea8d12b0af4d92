/*
 * Checks how CallObserver.initCall turns an engine request into an activity start. A last argument
 * of 1 places the call with ACTION_CALL and request code 101, 0 opens the dialer with ACTION_DIAL,
 * and a null number starts nothing.
 */
package com.calnolor.video.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.VenusActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The engine places a call, or opens the dialer, with a number. */
@RunWith(RobolectricTestRunner.class)
public class CallObserverTest {

    @Test
    public void engineCallsOrDialsANumber() {
        VenusActivity activity = VenusActivityStarter.start();
        ShadowActivity device = shadowOf(activity);

        CallObserver.getInstance(activity).initCall("10086", 0, 1);
        ShadowActivity.IntentForResult call = device.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CALL, call.intent.getAction());
        // The number becomes a tel: URI, so "10086" is sent as "tel:10086".
        assertEquals("tel:10086", call.intent.getDataString());
        assertEquals(101, call.requestCode);

        CallObserver.getInstance(activity).initCall("10086", 0, 0);
        assertEquals(Intent.ACTION_DIAL, device.getNextStartedActivityForResult().intent.getAction());

        CallObserver.getInstance(activity).initCall(null, 0, 1);
        // A null number starts no activity, so the queue of started activities is empty.
        assertNull(device.getNextStartedActivityForResult());
    }
}
