/*
 * Keeps a static partial wake lock so the CPU keeps running in standby while native callers ask
 * for it. setActiveInStandbyMode(1) releases any lock already held and acquires a new one; any
 * other value only releases it. It returns 0 in both cases.
 */
package com.talridex.device;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.talridex.activity.LaunchActivity;
import com.talridex.base.BaseConstant;

public class PowerController implements BaseConstant {
    public static PowerManager.WakeLock wakelock;

    public static int setActiveInStandbyMode(int isActive) {
        Log.d("xface", "setActive in standby mode");
        if (isActive == 1) {
            // Releasing first keeps repeated activations from leaving an earlier lock held after
            // the field is replaced.
            releaseWakeLock();
            PowerManager pm = (PowerManager)LaunchActivity.getInstance().getSystemService(Context.POWER_SERVICE);
            wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "PowerController");
            wakelock.acquire();
        } else {
            releaseWakeLock();
        }
        return 0;
    }
    
    public static void releaseWakeLock() {
        // The isHeld check keeps release from running on a lock that was never acquired or is
        // already released, which would otherwise throw.
        if (wakelock != null && wakelock.isHeld()) {
        wakelock.release();
        }
    }
}
