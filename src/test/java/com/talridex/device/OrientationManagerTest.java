/*
 * Checks that OrientationManager lets the screen turn and reports each turn. With auto rotation
 * on, a configuration change to landscape reaches the engine as a notify with the new width, the
 * new height and registered id 9. Turning auto rotation off locks the requested orientation to the
 * current one, and changeScreenOrientation switches it to the other.
 */
package com.talridex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A turn of the device is reported to the engine with the new screen size, while it lets the screen turn. */
@RunWith(RobolectricTestRunner.class)
public class OrientationManagerTest {

    @Test
    public void turningTheDeviceNotifiesTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        OrientationManager.registerScreenOrientationChangeNotify(9);
        OrientationManager.setAutoChangeOrientation(activity, true);
        assertTrue(OrientationManager.canAutoChangeOrientation(activity));

        // Switches the environment to landscape; the activity is then told of the change directly.
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        int width = DeviceInfo.getScreenWidth(activity);
        int height = DeviceInfo.getScreenHeight(activity);
        assertTrue(width > height);
        // The size is read after the turn, so the notify carries the landscape size, width first,
        // then the id.
        assertEquals("screenOrientationChangeNotify " + width + " " + height + " 9",
                LaunchActivityStarter.engine("screenOrientationChangeNotify"));

        OrientationManager.setAutoChangeOrientation(activity, false); // holds the screen as it stands
        assertFalse(OrientationManager.canAutoChangeOrientation(activity));
        // The device stands in landscape, so locking requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        OrientationManager.changeScreenOrientation(activity);
        // From landscape, a change requests portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
