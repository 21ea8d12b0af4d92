/*
 * Checks PositionManager.requestPosition against the shadow location manager. With both network
 * and GPS off the engine gets a fail notify at once. With network on, a simulated fix is reported
 * as a success notify. With only GPS on, the request times out and the GPS listener is removed.
 * The first argument's id shows up in success lines and the second's in fail lines.
 */
package com.talridex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/** The engine asks for the device's position and is told it, or why there is none. */
@RunWith(RobolectricTestRunner.class)
public class PositionManagerTest {

    @Test
    public void theNetworkProvidersFixReachesTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        PositionManager.requestPosition(1, 2);
        // Reason code 0 and its text are reported when neither provider is on.
        assertEquals("positionFailNotify 2 0 GPS未打开", LaunchActivityStarter.engine("positionFail"));

        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        PositionManager.requestPosition(1, 2);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAltitude(50);
        fix.setAccuracy(20);
        fix.setTime(1000);
        locations.simulateLocation(fix);
        // The fix's fields are written as time, accuracy, altitude, latitude and longitude, in
        // that order.
        assertEquals("positionSuccessNotify 1 1000 20 50 39.9 116.4", LaunchActivityStarter.engine("positionSuccess"));

        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PositionManager.requestPosition(1, 3);
        LocationListener gps = locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).get(0);
        String fail = null;
        // Asks up to eight times, stopping at the first non-null result.
        for (int i = 0; i < 8 && fail == null; i++) {
            fail = LaunchActivityStarter.engine("positionFailNotify 3"); // no fix within the 30 s timeout
        }
        // Reason code 2 marks the timeout.
        assertEquals("positionFailNotify 3 2 超时", fail);
        assertTrue(locations.getLocationUpdateListeners().isEmpty()); // GPS is stopped
        // Delivers a fix to the listener after it was removed; nothing is asserted, so the call
        // only has to return without throwing.
        gps.onLocationChanged(fix); // a fix the device sent just before
    }
}
