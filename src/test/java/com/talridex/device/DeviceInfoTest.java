/*
 * Checks that DeviceInfo turns build properties and the telephony service into the strings and
 * numbers the engine asks for. It also checks that clipboard, audio mode, backlight and vibration
 * settings written through DeviceInfo read back or take effect. The build fields are set through
 * ShadowBuild after the activity starts. A second test checks that PowerController holds and
 * releases a wake lock.
 */
package com.talridex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;

/** The engine asks about the device and changes its settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void deviceInfoAndSettingsServeTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        ShadowBuild.setManufacturer("Huawei");
        ShadowBuild.setDevice("hwc8813");
        ShadowBuild.setModel("C8813");
        assertEquals("C8813", DeviceInfo.getModel());
        assertEquals("Huawei", DeviceInfo.getManufacturer());
        // The user agent joins the manufacturer and the model after "DeviceId:".
        assertEquals("Android;DeviceId:Huawei C8813;", DeviceInfo.getUserAgent());
        ShadowBuild.setVersionRelease("2.3.5_r1");
        // Only the part of the release before the underscore is returned: "2.3.5_r1" becomes
        // "2.3.5".
        assertEquals("2.3.5", DeviceInfo.getMobilePlatformVersion());
        // The API level is not derived from the release string set above.
        assertEquals(35, DeviceInfo.getApiLevel());
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // The token is the telephony device id, an underscore, and a package name.
        assertEquals("860000000000001_com.calnolor.activity", DeviceInfo.getDeviceToken());

        assertEquals(0, DeviceInfo.setClipboardContent(activity, "copied"));
        assertEquals("copied", DeviceInfo.getClipboardContent(activity));
        DeviceInfo.setAudioMode(activity, 1);
        assertEquals(1, DeviceInfo.getAudioMode(activity));
        DeviceInfo.setBacklightValue(activity, 3);
        assertEquals(3, DeviceInfo.getBacklightValue(activity));
        DeviceInfo.startVibration(activity);
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        DeviceInfo.stopVibration(activity);
        assertFalse(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void engineKeepsTheDeviceAwake() throws Exception {
        LaunchActivityStarter.start();
        // The first call with 1 acquires a wake lock.
        PowerController.setActiveInStandbyMode(1);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // After a repeated 1 and then a 0, neither the first lock nor the newest one may still be
        // held.
        PowerController.setActiveInStandbyMode(1);
        PowerController.setActiveInStandbyMode(0);
        assertFalse(lock.isHeld() || ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
