/*
 * Checks the map manager's life cycle on the Robolectric application. init fails without a key and
 * succeeds once with one, start and stop succeed, a second init fails, and start fails after
 * destroy.
 */
package com.baidu.mapapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A caller runs the map engine through its manager. */
@RunWith(RobolectricTestRunner.class)
public class BMapManagerTest {

    @Test
    public void lifecycleInOrder() {
        BMapManager manager = new BMapManager(RuntimeEnvironment.getApplication());
        // A null key makes init return false, and the manager can still be initialised afterwards.
        assertFalse(manager.init(null, null));
        assertTrue(manager.init("key", null));
        assertTrue(manager.start());
        assertNotNull(manager.getLocationManager());
        assertTrue(manager.stop());
        assertFalse(manager.init("key", null)); // already initialised
        manager.destroy();
        assertFalse(manager.start()); // the engine is gone
    }
}
