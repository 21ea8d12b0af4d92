package com.talridex.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine switches Bluetooth on, names the device and looks for the devices around it. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    @Test
    public void enableAndDiscoveryReachTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Bluetooth.setNotify(3);
        Bluetooth.setEnabled(activity, true);
        assertTrue(adapter.isEnabled());
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertEquals("stateChangedCallback 3 0 null null", LaunchActivityStarter.engine("stateChangedCallback 3 0"));
        Bluetooth.setLocalName("xface");
        assertEquals("xface", adapter.getName());

        Bluetooth.discoveryDevices(activity);
        assertTrue(adapter.isDiscovering());
        BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(phone).setName("phone");
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals("stateChangedCallback 3 1 phone,00:11:22:33:44:55 null", LaunchActivityStarter.engine("stateChangedCallback 3 1"));
    }
}
