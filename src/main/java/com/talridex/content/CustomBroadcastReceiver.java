/*
 * Receives connectivity and battery broadcasts and forwards them. A connectivity change passes the
 * network's subtype name to the native connectionChangeNotify. Battery broadcasts update the
 * static state in BatteryInfo and invoke its callbacks whenever the matching notify handle there
 * is nonzero.
 */
package com.talridex.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talridex.device.BatteryInfo;

public final class CustomBroadcastReceiver extends BroadcastReceiver {

    /**
     * Dispatches connectivity and battery broadcasts.
     *
     * @param context the Context
     * @param intent  the Intent
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Actions are compared one by one; any other action falls through and is ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            onConnectionChanged(context, intent);
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            onBatteryChanged(intent);
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            /* 判断是否为低电量回调 */
            if (BatteryInfo.getLowBatteryNotify() != 0) {
                // A zero handle means no low-battery listener is set, so the callback is skipped;
                // the level passed is the last one stored by onBatteryChanged, not one read from
                // this intent.
                BatteryInfo.lowBatteryCallback(BatteryInfo.getLowBatteryNotify(),
                        BatteryInfo.getLevel());
            }
        }
    }

    /**
     * Called when we receive an intent when battery level changes.
     *
     * @param intent the intent
     */
    private void onBatteryChanged(Intent intent) {
        /* 获得电池电量 */
        int currentLevel = intent.getIntExtra("level", 0);
        /* 判断是否在充电 */
        int plugged = intent.getIntExtra("plugged", 0);
        /* 获得最大电量 */
        int scale = intent.getIntExtra("scale", 0);

        // isExternal() still holds the plugged flag from the previous broadcast, because
        // setExternal runs only at the end of this method, so the level callback fires only if
        // power was already connected and the level moved.
        if (BatteryInfo.isExternal() && currentLevel != BatteryInfo.getLevel()) {
            BatteryInfo.setLevel(currentLevel);
            /* 获取充电电量变化的回调函数指针 */
            int callback = BatteryInfo.getChargeLevelChangedNotify();
            if (callback != 0) {
                BatteryInfo.chargeLevelChangedCallback(callback, currentLevel);
            }
        }

        /* 充电状态变化回调 */
        int chargeState = BatteryInfo.STATE_DISCHARGING;
        // Missing extras default to 0. Example: plugged=1, level=100, scale=100 gives FULL;
        // plugged=1, level=80 gives CHARGING; plugged=0 gives DISCHARGING at any level.
        if (plugged != 0 && currentLevel == scale) {
            chargeState = BatteryInfo.STATE_FULL;
        } else if (plugged != 0) {
            chargeState = BatteryInfo.STATE_CHARGING;
        }

        /* 获取充电状态变化的回调函数指针 */
        int callback = BatteryInfo.getChargeStateChangedNotify();
        // The new state is not compared with the previous chargeState, so this callback fires on
        // every battery broadcast while a handle is set, even when the state is unchanged.
        if (callback != 0) {
            BatteryInfo.chargeStateChangedCallback(callback, chargeState);
        }
        BatteryInfo.chargeState = chargeState;
        BatteryInfo.setLevel(currentLevel);
        BatteryInfo.setExternal(plugged != 0);
    }

    /**
     * Called when we receive an intent when the network state changes.
     *
     * @param context the Context
     * @param intent  the Intent
     */
    private void onConnectionChanged(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(
                ConnectivityManager.EXTRA_NETWORK_INFO);
        connectionChangeNotify(info.getSubtypeName());
    }

    public native void connectionChangeNotify(String type);
}
