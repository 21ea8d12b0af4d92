/*
 * Implements Bluetooth on the platform adapter: switching the radio on or off, scanning, listening
 * and connecting over RFCOMM channel PORT through reflected insecure-socket methods, and raw
 * socket reads and writes. Slow operations run on their own threads or wait for broadcasts, and
 * report through Bluetooth.stateChangedCallback with a type code. A single shared receiver serves
 * both the state and the discovery registrations and unregisters itself when the awaited event
 * arrives. Every established socket gets a reader thread that reports when bytes are waiting; the
 * caller then fetches them with read. All state is static and shared across these threads.
 */
package com.talridex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talridex.activity.LaunchActivity;
import com.talridex.base.BaseConstant;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class Bluetooth5_ implements BaseConstant {

    /** 打开或关闭蓝牙操作完成回调标识 */
    private static final int BLUETOOTH_SETENABLED_COMPLETE = 0;
    /** 扫描操作完成回调标识 */
    private static final int BLUETOOTH_DISCOVERY_COMPLETE = 1;
    /** 监听创建完成回调标识 */
    private static final int BLUETOOTH_LISTENASSERVER_COMPLETE = 2;
    /** 完成连接创建之后的回调标识 */
    private static final int BLUETOOTH_CONNECTED_COMPLETE = 3;
    /** 收到数据的回调标识 */
    private static final int BLUETOOTH_DATA_RECEIVED = 4;
    /**
     * RFCOMM channel used by both listenAsServer and connectToServer, so both ends must agree on
     * it; it is also reported as the third callback string, e.g. "5".
     */
    private static final int PORT = 5;

    /** 蓝牙状态改变的回调地址 */
    private static int bluetoothNotify;
    /** 服务端监听标识 */
    private static boolean listenState = false;

    /** 蓝牙适配器 */
    private static BluetoothAdapter bluetooth = null;
    /** 设备列表 */
    private static ArrayList<BluetoothDevice> devices = null;

    /** 监听线程 */
    private static Thread mAcceptThread = null;
    /** 连接线程 */
    private static Thread mConnectThread = null;

    /** 服务端套接字，实现连接监听 */
    private static BluetoothServerSocket serverSocket = null;

    static {
        // Runs on first use of the class: getDefaultAdapter is posted to the UI thread, and the
        // latch blocks the loading thread until the adapter has been stored in the one-element
        // array.
        LaunchActivity currentActivity = LaunchActivity.getInstance();
        final BluetoothAdapter[] adapter = new BluetoothAdapter[1];
        final CountDownLatch adapterSet = new CountDownLatch(1);
        currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter[0] = BluetoothAdapter.getDefaultAdapter();
                adapterSet.countDown();
            }
        });
        try {
            // 在非UI线程首次使用时，等待UI线程取得蓝牙适配器
            adapterSet.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        bluetooth = adapter[0];
        devices = new ArrayList<BluetoothDevice>();
    }

    public static void setEnabled(Context context, boolean enable) {
        // 已处于所需状态时不会收到状态改变的广播
        if (bluetooth.getState() == (enable ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF)) {
            // No broadcast would follow, so the caller gets no SETENABLED_COMPLETE callback in
            // this case.
            return;
        }
        // 注册蓝牙事件管理器
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered before enable or disable, so the resulting state broadcast
        // cannot be missed. It unregisters itself once a final state arrives.
        context.registerReceiver(receiver, filter);

        // 打开或关闭蓝牙
        if (enable) {
            bluetooth.enable();
        } else {
            bluetooth.disable();
        }
    }

    public static void setLocalName(String name) {
        bluetooth.setName(name);
    }

    public static void setDiscoverableTimeout(Context context,
            int durationSeconds) {
        Intent discoverableIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                durationSeconds);
        // Only the system prompt is started; its outcome is never reported through the callback.
        context.startActivity(discoverableIntent);
    }

    public static void discoveryDevices(Context context) {
        // If a scan is already running, nothing is registered and this call reports nothing.
        if (!bluetooth.isDiscovering()) {
            // 注册扫描蓝牙事件管理器
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(receiver, filter);
            // 开始扫描设备
            bluetooth.startDiscovery();
        }
    }

    /**
     * 函数功能： 记录蓝牙状态改变的回调地址。
     * @param notifyJS
     * 蓝牙状态改变的回调地址。
     */
    public static void setNotify(int notifyJS) {
        bluetoothNotify = notifyJS;
    }

    public static int listenAsServer() {
        if (mAcceptThread != null) {
            // A second listen is refused while mAcceptThread is set, and only closeServer clears
            // it, even after a client has been accepted.
            return XF_ERROR;
        }
        try {
            // 增加端口监听，不采用uuid查询
            Method method = BluetoothAdapter.class
                    .getMethod("listenUsingInsecureRfcommOn",
                            new Class[] { int.class });
            serverSocket = (BluetoothServerSocket) method.invoke(bluetooth,
                    new Object[] { Integer.valueOf(PORT) });
            if (serverSocket == null) {
                return XF_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return XF_ERROR;
        }

        mAcceptThread = new Thread() {
            public void run() {
                listenState = true;
                if (listenState) {
                    BluetoothSocket connectedSocketJS = null;
                    try {
                        // 监听，阻塞等待请求
                        if (bluetoothNotify != 0) {
                            // Sent just before accept blocks, so this type means listening has
                            // begun, not that a peer has connected.
                            Bluetooth.stateChangedCallback(bluetoothNotify,
                                    BLUETOOTH_LISTENASSERVER_COMPLETE, null, null);
                        }
                        // Accepts exactly one client; the thread then hands the socket to
                        // listenForRead and ends without accepting again.
                        connectedSocketJS = serverSocket.accept();
                    } catch (Exception e) {
                        try {
                            // closeServer closing serverSocket makes a blocked accept throw, which
                            // ends the thread here without a callback.
                            serverSocket.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        return;
                    }

                    BluetoothDevice tempDeviceJS = connectedSocketJS
                            .getRemoteDevice();
                    // Callback strings are name, MAC address and channel, e.g. {name, address,
                    // "5"}; the name can be null.
                    String[] argsJS = new String[] { tempDeviceJS.getName(),tempDeviceJS.getAddress(),String.valueOf(PORT)};
                    connectedCompletedNotify(argsJS, connectedSocketJS);

                    listenForRead(connectedSocketJS);
                }
            }
        };
        mAcceptThread.start();
        return XF_OK;
    }

    public static int closeServer() {
        // Nothing to close when listenAsServer never got as far as creating a socket.
        if (mAcceptThread == null && serverSocket == null) {
            return XF_OK;
        }
        try {
            serverSocket.close();
            listenState = false;
            // Clearing the thread reference is what lets listenAsServer run again.
            mAcceptThread = null;
        } catch (IOException e) {
            e.printStackTrace();
            return XF_ERROR;
        }
        return XF_OK;
    }

    public static int connectToServer(final String macAddress) {
        // Only one connect attempt may run at a time; a finished thread does not block a new one.
        if(mConnectThread != null && mConnectThread.isAlive()){
            return XF_ERROR;
        }
        mConnectThread = new Thread() {
            public void run() {
                BluetoothSocket mSocket = null;
                BluetoothDevice mDevice = bluetooth.getRemoteDevice(macAddress);
                // 增加端口监听，不采用uuid查询
                try {
                    Method method = BluetoothDevice.class
                            .getMethod("createInsecureRfcommSocket",
                                    new Class[] { int.class });
                    mSocket = (BluetoothSocket) method.invoke(mDevice,
                            new Object[] { Integer.valueOf(PORT) });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If socket creation fails, the thread ends silently; the caller already received
                // XF_OK.
                if (mSocket == null) {
                    return;
                }

                // An active scan slows down connect, which blocks until the link is up or fails.
                // On failure the socket is closed and no callback is sent.
                try {
                    // 取消查询
                    bluetooth.cancelDiscovery();
                    mSocket.connect();// 阻塞模式
                } catch (IOException connectException) {
                    try {
                        connectException.printStackTrace();
                        mSocket.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                    return;
                }

                BluetoothDevice tempDeviceJS = mSocket.getRemoteDevice();
                String[] argsJS = new String[] { tempDeviceJS.getName(),tempDeviceJS.getAddress(),String.valueOf(PORT)};
                connectedCompletedNotify(argsJS, mSocket);

                listenForRead(mSocket);
            }
        };
        mConnectThread.start();

        // XF_OK means only that the connect thread started; success arrives later as
        // CONNECTED_COMPLETE.
        return XF_OK;
    }

    /**
     * A non-BluetoothSocket argument throws an uncaught ClassCastException; only IOException maps
     * to XF_ERROR.
     */
    public static int write(Object connectedSocketJS, byte[] buffer) {
        try {
            ((BluetoothSocket) connectedSocketJS).getOutputStream().write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return XF_ERROR;
        }
        return XF_OK;
    }

    public static byte[] read(Object connectedSocketJS, int length) {
        // read may return fewer bytes than requested. For example, length 16 with 5 bytes ready
        // gives a 5-byte copy, -1 at end of stream gives null, and an IOException also leaves
        // null.
        byte[] data = new byte[length];
        byte[] tmpData = null;
        try {
            int tmpLen = ((BluetoothSocket) connectedSocketJS).getInputStream().read(
                    data, 0, length);
            if (tmpLen < 0) {
                tmpData = null;
            } else if (tmpLen < length) {
                tmpData = new byte[tmpLen];
                System.arraycopy(data, 0, tmpData, 0, tmpLen);
            } else {
                tmpData = data;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tmpData;
    }

    private static void listenForRead(final BluetoothSocket mSocket) {
        // 发送数据过来时调用处理函数
        new Thread() {
            public void run() {
                while (true) {
                    int length = 0;
                    try {
                        InputStream mInStream = mSocket.getInputStream();
                        // Polls available() without sleeping until at least one byte is buffered.
                        // The bytes are left in the stream for read to consume.
                        while (length == 0) {
                            length = mInStream.available();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An IOException, for example after close, is the only way out of the
                        // outer loop and ends the reader thread.
                        break;
                    }
                    BluetoothDevice tempDeviceJS = mSocket.getRemoteDevice();
                    String[] argsJS = new String[] { tempDeviceJS.getName(),tempDeviceJS.getAddress(),String.valueOf(PORT)};

                    if (bluetoothNotify != 0) {
                        Bluetooth.stateChangedCallback(bluetoothNotify,
                                BLUETOOTH_DATA_RECEIVED, argsJS, mSocket);
                    }
                }
            }
        }.start();
    }

    public static void close(Object connectedSocketJS) {
        try {
            ((BluetoothSocket) connectedSocketJS).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports CONNECTED_COMPLETE for both the accepting and the connecting side, carrying the
     * socket handle used later by read, write and close.
     */
    private static void connectedCompletedNotify(String[] argsJS,
            Object connectedSocketJS) {
        if (bluetoothNotify != 0) {
            Bluetooth.stateChangedCallback(bluetoothNotify,
                    BLUETOOTH_CONNECTED_COMPLETE, argsJS, connectedSocketJS);
        }
    }

    /**
     * 注册蓝牙事件管理器
     */
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The same receiver serves both the setEnabled and the discoveryDevices registrations,
            // so the action decides which path runs.
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Transitional states are skipped so the receiver stays registered until a settled
                // state arrives.
                if (state == BluetoothAdapter.STATE_TURNING_ON || state == BluetoothAdapter.STATE_TURNING_OFF) {
                    return;
                }
                // 注销蓝牙事件管理器
                context.unregisterReceiver(this);

                if (bluetoothNotify != 0) {
                    Bluetooth.stateChangedCallback(bluetoothNotify,
                            BLUETOOTH_SETENABLED_COMPLETE, null, null);
                }
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice tempDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A device reported more than once during a scan is kept only once.
                if (!devices.contains(tempDevice)) {
                    devices.add(tempDevice);
                }
            } else if (intent.getAction().equals(
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // 注销蓝牙事件管理器
                context.unregisterReceiver(this);

                int devicesCount = devices.size();
                // A flat array of name and address pairs; e.g. two devices give length 4: name0,
                // address0, name1, address1.
                String[] returnVars = new String[devicesCount * 2];
                for (int i = 0; i < devicesCount; ++i) {
                    int index = i * 2;
                    BluetoothDevice tmpDevice = devices.get(i);

                    returnVars[index] = tmpDevice.getName();
                    returnVars[index + 1] = tmpDevice.getAddress();
                }
                // Cleared so the next scan starts from an empty list.
                devices.clear();

                if (bluetoothNotify != 0) {
                    Bluetooth.stateChangedCallback(bluetoothNotify,
                            BLUETOOTH_DISCOVERY_COMPLETE, returnVars, null);
                }
            }
        }
    };
}
