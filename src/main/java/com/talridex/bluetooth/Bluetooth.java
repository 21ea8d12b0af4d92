/*
 * Static facade that forwards each Bluetooth call to Bluetooth5_ only when the API level is at
 * least Eclair. Below that level every call does nothing: int-returning calls give -1 and read
 * gives null. Results of the asynchronous operations come back through the native
 * stateChangedCallback. Bluetooth5_ invokes it with the handle saved by setNotify, a type code,
 * string arguments and, for connections and data, the socket object.
 */
package com.talridex.bluetooth;

import android.content.Context;
import android.os.Build;

import com.talridex.base.BaseConstant;
import com.talridex.device.DeviceInfo;

public class Bluetooth implements BaseConstant {
    public static void setEnabled(Context context, boolean enable) {
        // The android.bluetooth API first appeared in API level 5 (Eclair). This check keeps
        // Bluetooth5_ from being loaded on older releases, since its static initializer fetches
        // the adapter.
        if (DeviceInfo.getApiLevel() >= Build.VERSION_CODES.ECLAIR) {
            Bluetooth5_.setEnabled(context, enable);
        }
    }

    public static void setLocalName(String name) {
        if (DeviceInfo.getApiLevel() >= Build.VERSION_CODES.ECLAIR) {
            Bluetooth5_.setLocalName(name);
        }
    }

    public static void setDiscoverableTimeout(Context context,
            int durationSeconds) {
        if (DeviceInfo.getApiLevel() >= Build.VERSION_CODES.ECLAIR) {
            Bluetooth5_.setDiscoverableTimeout(context, durationSeconds);
        }
    }

    public static void discoveryDevices(Context context) {
        if (DeviceInfo.getApiLevel() >= Build.VERSION_CODES.ECLAIR) {
            Bluetooth5_.discoveryDevices(context);
        }
    }

    /**
     * The handle stored here is passed back in every callback; while it is 0, Bluetooth5_ sends no
     * callbacks at all.
     */
    public static void setNotify(int notifyJS) {
        if (DeviceInfo.getApiLevel() >= Build.VERSION_CODES.ECLAIR) {
            Bluetooth5_.setNotify(notifyJS);
        }
    }

    public static int listenAsServer() {
        // When the API level is below Eclair, -1 comes back without any listening attempted.
        int ret = -1;
        if (DeviceInfo.getApiLevel() >= Build.VERSION_CODES.ECLAIR) {
            ret = Bluetooth5_.listenAsServer();
        }
        return ret;
    }

    public static void closeServer() {
        if (DeviceInfo.getApiLevel() >= Build.VERSION_CODES.ECLAIR) {
            Bluetooth5_.closeServer();
        }
    }

    /**
     * Bluetooth5_ returns as soon as its connect thread starts, so the actual connection is
     * reported later through stateChangedCallback with type 3.
     */
    public static int connectToServer(String macAddress) {
        int ret = -1;
        if (DeviceInfo.getApiLevel() >= Build.VERSION_CODES.ECLAIR) {
            ret = Bluetooth5_.connectToServer(macAddress);
        }
        return ret;
    }

    /**
     * connectedSocketJS must be the socket object delivered through stateChangedCallback;
     * Bluetooth5_ casts it to BluetoothSocket.
     */
    public static int write(Object connectedSocketJS, byte[] buffer) {
        int ret = -1;
        if (DeviceInfo.getApiLevel() >= Build.VERSION_CODES.ECLAIR) {
            ret = Bluetooth5_.write(connectedSocketJS, buffer);
        }
        return ret;
    }

    public static byte[] read(Object connectedSocketJS, int length) {
        // Stays null on old API levels; Bluetooth5_.read also yields null at end of stream or on
        // an I/O error.
        byte[] data = null;
        if (DeviceInfo.getApiLevel() >= Build.VERSION_CODES.ECLAIR) {
            data = Bluetooth5_.read(connectedSocketJS, length);
        }
        return data;
    }

    public static void close(Object connectedSocketJS) {
        if (DeviceInfo.getApiLevel() >= Build.VERSION_CODES.ECLAIR) {
            Bluetooth5_.close(connectedSocketJS);
        }
    }

    /**
     * 函数功能： 当蓝牙状态改变时回调此函数，通知Javascript回调callbcak。
     *
     * @param bluetoothNotifyJS
     *            蓝牙状态变示的回掉地址。
     * @param type
     *            返回值类别 0:打开或关闭收队操作完成 1:扫描完成 2:监听创建完成
     *            3:连接创建完成 4:收到数据
     * @param returnVars
     *            返回值数组。成功则为设备列表，设备名称，设备MAC地址，连接套接子
     */
    public static native void stateChangedCallback(int bluetoothNotifyJS,
            int type, String returnVars[], Object connectedSocketJS);
}
