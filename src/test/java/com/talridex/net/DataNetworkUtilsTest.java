/*
 * Checks the network helpers against a shadow ConnectivityManager. Before any network is set,
 * nothing is connected and the radio reports off. Once an EDGE mobile network is active, the
 * helpers report it connected, list GPRS as the only connection type and name it by its subtype.
 * Two CONNECTIVITY_ACTION broadcasts follow, one ordinary and one marked as failover, and each
 * must reach the engine as connectionChangeNotify with the subtype name.
 */
package com.talridex.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The engine asks for the network's state, and is told when the connection changes or fails over to another network. */
@RunWith(RobolectricTestRunner.class)
public class DataNetworkUtilsTest {

    @Test
    public void networkStateAndFailoverReachTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        assertFalse(DataNetworkUtils.isNetworkConnected());
        assertFalse(DataNetworkUtils.isRadioEnabled(activity));

        NetworkInfo edge = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED);
        edge.setSubtype(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
        ReflectionHelpers.setField(edge, "mTypeName", "MOBILE"); // Robolectric's NetworkInfo has no type name
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing the shadow's default networks leaves the EDGE network as the only one the
        // helpers can find.
        cm.clearAllNetworks();
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, edge);
        cm.setActiveNetworkInfo(edge);
        assertTrue(DataNetworkUtils.isNetworkConnected());
        // A mobile network is reported under the GPRS connection type.
        assertArrayEquals(new String[] {"GPRS"}, DataNetworkUtils.getConnectionTypes());
        // Asked by type, the helper gives the network's subtype name; a type with no network, here
        // WIFI, gives null.
        assertEquals("EDGE", DataNetworkUtils.getConnectionName("GPRS"));
        assertNull(DataNetworkUtils.getConnectionName("WIFI"));

        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, edge));
        assertEquals("connectionChangeNotify EDGE", LaunchActivityStarter.engine("connection")); // an ordinary change
        // With the log cleared, the engine line matched next can only come from the failover
        // broadcast, not from the one before it.
        ShadowLog.clear();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_IS_FAILOVER, true).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, edge));
        assertEquals("connectionChangeNotify EDGE", LaunchActivityStarter.engine("connection"));
    }
}
