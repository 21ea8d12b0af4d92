/*
 * Reports Android connectivity state and decides whether HTTP traffic must go through a proxy. The
 * getters fetch the ConnectivityManager from LaunchActivity's instance and map the platform's
 * MOBILE type name to GPRS and back. The intended sequence is initGprsConnection, then
 * waitInitGprsFinished before network I/O. initGprsConnection runs openGprsConnection on a
 * background thread, whose handle lives in initGprsConnThread. openGprsConnection probes a fixed
 * URL and sets the shared needUseWapApnForce flag, which HttpConnection reads before each request.
 */
package com.talridex.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import com.talridex.activity.LaunchActivity;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public final class DataNetworkUtils {

    /**
     * Type name the platform reports for cellular networks; callers see it under the GPRS name
     * instead.
     */
    private static final String TYPE_CONN_MOBILE = "MOBILE";
    private static final String TYPE_CONN_JIL_GPRS = "GPRS";
    /**
     * Return codes of startUsingNetworkFeature as checked in openGprsConnection: started, already
     * active and wifi opened count as success, and the rest are logged.
     */
    private static final int APN_REQUEST_STARTED = 1;
    private static final int APN_ALREADY_ACTIVE = 0;
    private static final int APN_TYPE_NOT_AVAILABLE = 2;
    private static final int APN_REQUEST_FAILED = 3;
    private static final int APN_BUSY_NOW = 4;
    private static final int APN_WIFI_OPENED = 5;

    //http连接超时时间(毫秒)
    private static final int HTTP_CONNECTION_TIMEOUT = 30000;

    /**
     * 如果是wap APN接入,为了使http通信正常,需要在http连接请求中添加HTTP代理
     * 该代理为全局变量
     */
    public static boolean needUseWapApnForce = false;

    /**
     * Upper bound in milliseconds on how long waitInitGprsFinished blocks.
     */
    private static final int WAIT_THREAD_TIME = 60000;
    /**
     * Set by initGprsConnection after starting the thread and cleared by that thread when it ends,
     * so null means no initialisation is waited on.
     */
    private static Thread initGprsConnThread = null;

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)LaunchActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network, as when all links are down, reads as not connected.
        return ((ni == null) ? false : ni.isAvailable());
    }

    /**
     * @return 已建立连接类型列表
     *         如果类型是"MOBILE",返回名字"GPRS"
     */
    public static String[] getConnectionTypes() {
        ConnectivityManager cm = (ConnectivityManager)LaunchActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] ni = cm.getAllNetworkInfo();

        // The result runs parallel to getAllNetworkInfo order, e.g. networks [MOBILE, WIFI] give
        // ["GPRS", "WIFI"].
        String[] nis = new String[ni.length];
        for(int i=0; i<ni.length;i++) {
            if(ni[i].getTypeName().equals(TYPE_CONN_MOBILE)) {
                nis[i] = TYPE_CONN_JIL_GPRS;
            }
            else {
                nis[i] = ni[i].getTypeName();
            }
        }
        return nis;
    }

    /**
     * 获取连接网络的名字
     * @param connectionType 网络类型，连接类型、状态等
     * @return 网络子类型名称,未找到时返回null
     */
    public static String getConnectionName(String connectionType) {
        if(connectionType != null) {
            // Accepts the GPRS alias produced by getConnectionTypes and maps it back to the
            // platform name before matching.
            if(connectionType.equals(TYPE_CONN_JIL_GPRS)) {
                connectionType = TYPE_CONN_MOBILE;
            }
            String name = null;
            ConnectivityManager cm = (ConnectivityManager)LaunchActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] ni = cm.getAllNetworkInfo();
            // The first network whose type name matches wins; with no match the result stays null.
            for (int i=0; i<ni.length; i++) {
                if(connectionType.equals(ni[i].getTypeName())) {
                    name = ni[i].getSubtypeName();
                    break;
                }
            }
            return name;
        }
        return null;
    }

    /**
     * 获取连接网络的状态.
     * @param context
     * @return true if enable otherwise false.
     */
    public static boolean isRadioEnabled(Context context) {
        final ConnectivityManager cm = (ConnectivityManager)LaunchActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        // Only checks that some network is active, not that it is available as isNetworkConnected
        // does.
        return ni != null;
    }

    /**
     * @return 是否需要设置代理，如果不需要，返回false;否则true.
     */
    public static boolean needSetProxy() {
        ConnectivityManager connManager  = (ConnectivityManager)LaunchActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connManager.getActiveNetworkInfo();

        // Wifi, USB networks and networks without extra info never need a proxy here.
        if (mobNetInfo != null
                && !"WIFI".equals(mobNetInfo.getTypeName())
                && !"USBNET".equals(mobNetInfo.getTypeName())
                && mobNetInfo.getExtraInfo() != null) {
            // CDMA subtypes need a proxy only when the system default proxy host and port are both
            // set; other cellular networks need one when the extra info contains "wap", e.g.
            // "xwap" gives true.
            if (mobNetInfo.getSubtypeName().toLowerCase().contains("cdma") ) {
                if ((Proxy.getDefaultHost() != null) && (Proxy.getDefaultPort() != -1)) {
                    return true;
                }
            } else if (mobNetInfo.getExtraInfo().contains("wap")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Probe that returns true only if a connection to a fixed URL succeeds within the timeouts,
     * going through the system proxy when needSetProxy asks for it; any exception gives false.
     */
    private static boolean canGetHttpResponse() {
        boolean needProxy = needSetProxy();
        try {
            URL baidu = new URL("http://www.baidu.com/");

            HttpURLConnection urlConnection = null;
            if (needProxy) {
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                        new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
                urlConnection = (HttpURLConnection) baidu.openConnection(proxy);
            } else {
                urlConnection = (HttpURLConnection) baidu.openConnection();
            }
            urlConnection.setConnectTimeout(HTTP_CONNECTION_TIMEOUT);
            urlConnection.setReadTimeout(HTTP_CONNECTION_TIMEOUT);
            urlConnection.connect();
            // Only the connection is opened; no body is read before disconnecting.
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 初始化GPRS网络连接
     * 在异步线程中执行,之后需要调用waitInitGprsFinished等待其执行完成
     * @param context
     */
    public static void initGprsConnection(final Context context) {
        Thread thread = new Thread() {
            public void run() {
                openGprsConnection(context);
                // Clearing the shared field here lets later waitInitGprsFinished calls return at
                // once.
                initGprsConnThread = null;
            }
        };
        thread.start();
        initGprsConnThread = thread;
    }

    /**
     * 等待initGprs执行完成,用于网络通信处等待
     */
    public static void waitInitGprsFinished() {
        // Local copy, because the init thread can null the field between the check and the join.
        Thread thread = initGprsConnThread;//初始化线程结束时会把该字段置空
        if(thread != null) {
            try {
                // An interrupt only prints the stack trace and returns without waiting further.
                thread.join(WAIT_THREAD_TIME);//不能无限阻塞
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启GPRS
     * 该函数有可能引发异步事件,导致阻塞时间较长,需要放入异步线程中执行
     * @param context
     */
    public static void openGprsConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // With a usable network, a direct probe success clears the flag; a failure sets it and
        // asks for the mobile "wap" feature.
        if(ni != null && ni.isAvailable()) {
            if(canGetHttpResponse()) {
                /**如果wifi勾选了接入代理, 则一部分GPRS连接主动方式的http访问会异常,尝试设置代理,并访问百度,看是否会访问异常*/
                DataNetworkUtils.needUseWapApnForce = false;
            } else {
                /**设置http连接的代理*/
                DataNetworkUtils.needUseWapApnForce = true;
                cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "wap");
            }
            return;
        }
        /**目前默认网络方式为internet*/
        DataNetworkUtils.needUseWapApnForce = false;
        // With no usable network, requests the mobile "internet" feature instead.
        int result = cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "internet");
        String logInfo = null;
        // Only failure codes are logged; an unlisted code logs "null" as its text.
        if (result != APN_REQUEST_STARTED && result != APN_ALREADY_ACTIVE && result != APN_WIFI_OPENED) {
            switch (result) {
                case APN_TYPE_NOT_AVAILABLE:
                    logInfo = "APN type not available!";
                    break;
                case APN_REQUEST_FAILED:
                    logInfo = "APN request failed!";
                    break;
                case APN_BUSY_NOW:
                    logInfo = "APN busy now!";
                    break;
                default:
                    logInfo = null;
                    break;
            }
            Log.i("xface", "Open GPRS connection error: " + logInfo);
        }
    }
}
