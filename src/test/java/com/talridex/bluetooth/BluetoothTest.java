/*
 * Drives the Bluetooth helper as the engine does and reads its callbacks from the engine log
 * through LaunchActivityStarter.engine. Enabling runs on a separate thread, state changes and
 * discovery results arrive as broadcasts sent to the activity, and reads and connects use the
 * shadow adapter's devices and sockets. The notify id set first, 3, leads each
 * stateChangedCallback line that is checked.
 */
package com.talridex.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The engine switches Bluetooth on, names the device, looks for the devices around it and connects to one. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    @Test
    public void enableAndDiscoveryReachTheEngine() throws Exception {
        final LaunchActivity activity = LaunchActivityStarter.start();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Thread engine = new Thread() { // the engine's thread is the first to use Bluetooth
            public void run() {
                Bluetooth.setNotify(3);
                Bluetooth.setEnabled(activity, true);
            }
        };
        engine.start();
        // Idles the main looper until the thread ends, giving up after about five seconds.
        for (int i = 0; i < 500 && engine.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(adapter.isEnabled());
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("engine").toString().contains("stateChangedCallback 3 0")); // not on yet
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Only STATE_ON produces the callback, and its last two fields are null here.
        assertEquals("stateChangedCallback 3 0 null null", LaunchActivityStarter.engine("stateChangedCallback 3 0"));
        Bluetooth.setLocalName("xface");
        assertEquals("xface", adapter.getName());

        Bluetooth.discoveryDevices(activity);
        assertTrue(adapter.isDiscovering());
        BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(phone).setName("phone");
        // The same device is found twice yet is listed once, as name then address.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals("stateChangedCallback 3 1 phone,00:11:22:33:44:55 null", LaunchActivityStarter.engine("stateChangedCallback 3 1"));
        // The shadow socket's input is fed directly: two bytes, then end of stream.
        BluetoothSocket socket = phone.createRfcommSocketToServiceRecord(UUID.randomUUID());
        shadowOf(socket).getInputStreamFeeder().write("hi".getBytes());
        shadowOf(socket).getInputStreamFeeder().close(); // the phone hangs up
        // read returns the bytes received, up to the given count, and null once the stream has
        // ended.
        assertEquals("hi", new String(Bluetooth.read(socket, 8)));
        assertNull(Bluetooth.read(socket, 8));

        Bluetooth.setEnabled(activity, false);
        assertEquals(0, Bluetooth.connectToServer("00:11:22:33:44:55")); // Bluetooth is off: this attempt fails
        int again = -1;
        // Retries every 10 ms, for about five seconds, until another attempt also answers 0.
        for (int i = 0; i < 500 && again != 0; i++) {
            Thread.sleep(10);
            again = Bluetooth.connectToServer("00:11:22:33:44:55");
        }
        assertEquals(0, again); // once it has ended, the engine may try again
    }
}
