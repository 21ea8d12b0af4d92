/*
 * Static helpers that drive other apps through Android intents and the package manager:
 * installing, uninstalling, checking and launching packages, listing installed apps with their
 * labels and icons, opening URIs and documents, and broadcasting a message back to a parent app.
 * Launch-related methods read static fields on LaunchActivity, so they depend on that activity
 * having set its instance, packageName or jsonParameter first. The one asynchronous call,
 * getApplicationListAsync, hands its result to a native callback using the handle stored by
 * setNotify, so setNotify must run before the worker finishes.
 */
package com.talridex.device;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.talridex.activity.LaunchActivity;
import com.talridex.base.BaseConstant;
import com.talridex.graphics.SimpleBitmap;

import java.util.ArrayList;
import java.util.List;

public final class AppManager implements BaseConstant{

    /**
     * Extra key under which notifyParent puts its message string.
     */
    private static final String MESSAGE_LAUNCH = "message";

    /**
     * Broadcast action sent by notifyParent; receivers match this exact string, spelling included.
     */
    private static final String ACTION_LAUNCH_APP = "action_lauch_app";

    /** 异步操作的回调函数指针 */
    private static int appManagerNotify;

    /**
     * 返回传递的json数据
     *
     * @return 返回父应用传递的json数据
     */
    public static String getLaunchParam() {
        // A missing parameter is replaced with the literal "error" and stored back, so later calls
        // also return "error" until LaunchActivity assigns a new value.
        if (null == LaunchActivity.jsonParameter) {
            LaunchActivity.jsonParameter = "error";
        }
        return LaunchActivity.jsonParameter;
    }

    /**
     * 安装应用程序
     *
     * @param context the Context
     * @param path    应用程序路径
     */
    public static void installApp(Context context, final String path) {
        if (null != path) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The path becomes a file: URI tagged with the APK MIME type so the system installer
            // handles it; a null path starts nothing.
            intent.setDataAndType(Uri.parse("file:" + path),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * 卸载应用程序
     *
     * @param context   the Context
     * @param packageId 应用程序包名
     */
    public static void uninstallApp(Context context, final String packageId) {
        if (null != packageId) {
            Intent intent = new Intent(Intent.ACTION_DELETE,
                    Uri.parse("package:" + packageId));
            context.startActivity(intent);
        }
    }

    /**
     * 判断应用程序是否安装
     *
     * @param context   the Context
     * @param packageId 应用程序包名
     * @return 安装返回true, 没安装返回false
     */
    public static boolean isAppInstalled(Context context,
            final String packageId) {
        boolean isFound = false;
        // Null or empty names report false without querying. GET_UNINSTALLED_PACKAGES also matches
        // packages removed with their data kept, so such a package counts as installed.
        if (null != packageId && !"".equals(packageId)) {
            try {
                context.getPackageManager().getApplicationInfo(packageId,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                isFound = true;
            } catch (PackageManager.NameNotFoundException e) {
                isFound = false;
            }
        }
        return isFound;
    }

    /**
     * 根据包名启动本地应用程序
     *
     * @param context     the Context
     * @param packageName 应用程序的包名
     * @param param       保留参数
     * @return 启动错误，返回-1; 否则返回0
     */
    public static int launchApp(Context context, final String packageName,
            String param) {
        if (packageName == null) {
            return -1;
        }

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    packageName, 0);

            // First finds which activity of the package declares the MAIN/LAUNCHER filter, then
            // starts that activity explicitly by component name.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);

            // 通过getPackageManager()的queryIntentActivities方法遍历
            List<ResolveInfo> ris = context.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);

            // Returns -1 when the package has no launcher activity; when it has several, only the
            // first one returned by the query is started.
            if (ris == null || ris.isEmpty() || ris.iterator().next() == null) {
                return -1;
            }

            ResolveInfo ri = ris.iterator().next();
            if (ri != null) {
                String className = ri.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName(packageName, className);

                intent.setComponent(cn);
                context.startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        return 0;
    }

    /**
     * 获得手机中应用的列表
     * @param context
     * @return
     */
    public static String[] getApplicationList(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> appList = pm
                .getInstalledPackages(PackageManager.GET_ACTIVITIES);
        // Only packages that declare at least one activity are kept, each formatted as the
        // application label, a slash, and the package name.
        ArrayList<String> appInfos = new ArrayList<String>(appList.size());
        String appName = null;
        for (PackageInfo info : appList) {
            if (info.activities != null) {
                appName = pm.getApplicationLabel(info.applicationInfo) + "/" + info.packageName;
                appInfos.add(appName);
            }
        }
        return appInfos.toArray(new String[appInfos.size()]);
    }

    public static void setNotify(int notify) {
        appManagerNotify = notify;
    }

    /**
     * 异步获得手机中的应用列表信息
     *
     * @param context
     */
    public static void getApplicationListAsync(final Context context) {
        // The list is built on a new thread, and appManagerNotify is read only once the list is
        // ready, so the handle set by setNotify at that moment is the one passed to the native
        // callback.
        Thread getAppThread = new Thread() {
            @Override
            public void run() {
                String[] appInfos = getApplicationList(context);
                getAppInfosCompletedCallback(appManagerNotify, appInfos);
            }
        };
        getAppThread.start();
    }

    /**
     * 获取手机中特定的应用程序的图标
     *
     * @param packageName
     * @return
     */
    public static SimpleBitmap getApplicationIcon(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Drawable drawable;
        try {
            drawable = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package shows a short toast and yields null, as does a package whose icon
            // drawable is null; otherwise the drawable is converted via SimpleBitmap.
            Toast toast = Toast.makeText(context, "unknown package！", Toast.LENGTH_SHORT);
            toast.show();
            return null;
        }
        return drawable == null ? null : SimpleBitmap.createFromDrawable(drawable);
    }

    /**
     * 根据LaunchActivity传过来的packageName启动对应APP
     */
    public static void openAppByScheme(){
        // Does nothing unless LaunchActivity received a package name; launchApp's -1 or 0 result
        // is discarded.
        if(null!=LaunchActivity.packageName){
            launchApp(LaunchActivity.getInstance(), LaunchActivity.packageName, null);
        }
    }

    /**
     * 通过浏览器打开uri
     * @param context
     * @param uri
     * @return
     */
    public static int launchBrowser(Context context, String uri) {
        Uri parsedUri = Uri.parse(uri);
        if ( null == parsedUri.getScheme()) {
            return -1;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, parsedUri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.i("xface", e.toString());
            return -1;
        }
        return 0;
    }

    /**
     * 使用相应的应用程序打开对应格式的文档
     *
     * @param context the Context
     * @param document 文档的位置/名称
     * @return 成功返回0 ；失败返回 -1
     */
    public static int startDocument(Context context, final String document) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final String startString = "file://";
        String filename = startString + document;
        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        String type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension);

        // When the system map knows no MIME type, html and htm fall back to text/html, and txt,
        // TXT and xml fall back to text/plain. Any other extension returns -1 without starting an
        // activity.
        if (type == null) {
            if (extension.equals("html") || extension.equals("htm")) {
                type = "text/html";
            } else if (extension.equals("txt") || extension.equals("TXT")
                    || extension.equals("xml")) {
                type = "text/plain";
            } else {
                return -1;
            }
        }
        intent.setDataAndType(Uri.parse(filename), type);

        // 没有能打开该文档的应用时startActivity会抛出异常
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.i("xface", e.toString());
            return -1;
        }
        return 0;
    }

    /**
     * notify parent app.
     * @param strMsg
     */
    public static void notifyParent(String strMsg) {
        // LaunchActivity.isStart is cleared before sending, and the broadcast goes out through the
        // LaunchActivity instance, so that activity must exist.
        LaunchActivity.isStart = false;
        Intent intent = new Intent(ACTION_LAUNCH_APP);
        intent.putExtra(MESSAGE_LAUNCH, strMsg);
        LaunchActivity.getInstance().sendBroadcast(intent);
    }

    /**
     * 异步获取当前手机中应用信息结束后回调函数
     *
     * @param callback      app管理异步操作回调函数指针
     * @param appInfos 应用信息字符串数组
     */
    private static native void getAppInfosCompletedCallback(int callback, String[] appInfos);

}
