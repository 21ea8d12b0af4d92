/*
 * Keeps process-wide battery state in static fields: an external-power flag, a cached charge
 * level, the current charge state, and three int handles for the native callbacks declared at the
 * end. getLevel reads the kernel capacity file on each call, caps the value at 100 and stores it.
 * When the read fails, it returns the cached level instead, which is either the last successful
 * read, a value from setLevel, or the initial 100.
 */
package com.talridex.device;

import com.talridex.base.BaseConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * All members are static, so every caller in the process shares one battery state.
 */
public final class BatteryInfo implements BaseConstant{

    /**
     * These charge-state codes are meant for chargeState, and the class itself only uses
     * STATE_DISCHARGING, as its initial value.
     */
    public static final int STATE_DISCHARGING = 0;

    public static final int STATE_FULL = 1;

    public static final int STATE_CHARGING = 2;

    /**
     * Linux sysfs file whose first line holds the battery percentage as a decimal integer.
     */
    private static final String CAPACITY_FILE_PATH = "/sys/class/power_supply/battery/capacity";

    /** 充电属性标志(外接电源或者电池电源) */
    private static boolean isExternal = false;

    /** 当前的电量 */
    private static int level = 100;

    /** 充电状态变化的回调函数指针 */
    private static int chargeStateChangedNotify = 0;

    /** 充电电量变化的回调函数指针 */
    private static int chargeLevelChangedNotify = 0;

    /** 低电量的回调函数指针 */
    private static int lowBatteryNotify = 0;

    /** 当前充电状态 */
    public static int chargeState = STATE_DISCHARGING;

    /**
     * 设置充电属性(由充电设备提供或者电池提供)
     *
     * @param external true表示外接电源; false表示电池电源
     */
    public static void setExternal(boolean external) {
        isExternal = external;
    }

    /**
     * 判断是否是外接电源
     *
     * @return true表示为外接电源; false表示为电池电源
     */
    public static boolean isExternal() {
        return isExternal;
    }

    /**
     * 设置当前电池电量
     *
     * @param level 当前电池电量
     */
    public static void setLevel(int level) {
        // A successful getLevel overwrites this value, so it only lasts until the next readable
        // file.
        BatteryInfo.level = level;
    }

    /**
     * 获得当前电池电量
     *
     * @return 当前电池电量
     */
    public static int getLevel() {
        FileReader fr = null;
        BufferedReader br = null;
        File batteryFile = new File(CAPACITY_FILE_PATH);

        try {
            fr = new FileReader(batteryFile);
            br = new BufferedReader(fr);

            // Only the first line is parsed, so a line of "87" gives a level of 87.
            level = Integer.valueOf(br.readLine());
            // Readings above 100 are capped, so "105" becomes 100; readings below 0 pass through
            // unchanged.
            if (level > 100) {
                level = 100;
            }

        } catch (IOException e) {
            // 不做任何处理
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps, so the second close
            // has no further effect.
            try {
                if (br != null) {
                    br.close();
                }

                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
            }
        }

        // After an IOException this is the cached value left by the last success or by setLevel.
        return level;
    }

    /**
     * 获得充电状态变化的回调函数指针
     *
     * @return 充电状态变化回调函数指针
     */
    public static int getChargeStateChangedNotify() {
        return chargeStateChangedNotify;
    }

    /**
     * 设置充电状态变化的回调函数指针
     *
     * @param callback 充电状态变化回调函数指针
     */
    public static void setChargeStateChangedNotify(int callback) {
        // The stored int is handed back unchanged by the getter for use as the pointer argument of
        // the native callbacks.
        chargeStateChangedNotify = callback;
    }

    /**
     * 获取充电电量变化的回调函数指针
     *
     * @return 充电电量变化的回调函数指针
     */
    public static int getChargeLevelChangedNotify() {
        return chargeLevelChangedNotify;
    }

    /**
     * 设置充电电量变化的回调函数指针
     *
     * @param callback 充电电量变化的回调函数指针
     */
    public static void setChargeLevelChangedNotify(int callback) {
        chargeLevelChangedNotify = callback;
    }

    /**
     * 获取低电量回调函数的回调函数指针
     *
     * @return 低电量回调函数的回调函数指针
     */
    public static int getLowBatteryNotify() {
        return lowBatteryNotify;
    }

    /**
     * 设置低电量回调函数的回调函数指针
     *
     * @param callback 低电量回调函数的回调函数指针
     */
    public static void setLowBatteryNotify(int callback) {
        lowBatteryNotify = callback;
    }

    /**
     * 电量充电状态改变后的回调函数
     */
    public native static void chargeStateChangedCallback(int pointer, int message);

    /**
     * 电量充电电量改变后的回调函数
     */
    public native static void chargeLevelChangedCallback(int pointer, int message);

    /**
     * 电量为低电量时的回调函数
     */
    public native static void lowBatteryCallback(int pointer, int message);
}
