/*
 * Startup activity that shows a splash view, then either runs a SplashAsynctask or builds a
 * WindowView directly, depending on whether the app is installed on the SD card and whether its
 * work directory matches the current APK. Static fields hold the running instance, the start flag,
 * intent parameters and storage roots, which other code reads through getInstance and the public
 * statics. setView needs doInitializeForContentView to have run first, because it adds the
 * windowView created there. onResume registers network, battery and signal listeners under a
 * storage check, and onDestroy closes the native engine and exits the process.
 */
package com.talridex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.talridex.app.ResourceManager;
import com.talridex.base.LauncherParameter;
import com.talridex.base.LooperThread;
import com.talridex.content.CustomBroadcastReceiver;
import com.talridex.device.DeviceInfo;
import com.talridex.device.OrientationManager;
import com.talridex.device.SysCameraController;
import com.talridex.graphics.BrowserGraphics;
import com.talridex.io.FileUtils;
import com.talridex.net.DataNetworkUtils;
import com.talridex.phone.CustomPhoneStateListener;
import com.talridex.task.SplashAsynctask;
import com.talridex.upmppay.UpmpPayHandler;
import com.talridex.view.InputView;
import com.talridex.view.LoadingSplashView;
import com.talridex.view.WindowView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class LaunchActivity extends BaseActivity {

    /**
     * Set in onCreate only while isStart is false, so a repeated launch that arrives while isStart
     * is true finishes without replacing it.
     */
    private static LaunchActivity activity;
    public static final String JSON_PARAMETER = "Parameter";
    public static final String PACKAGE_NAME = "PackageName";
    public static final String TAG_WINDOWVIEW = "WindowView";
    public static final String TAG_INPUTVIEW = "InputView";
    private static final String EMMC_FOLDER_NAME = "emmc";
    private static final String MNT_DIR_PATH = "/";
    /**
     * Both are filled from the launching intent's extras in doInitializeForContentView and stay
     * null when the intent has no extras.
     */
    public static String packageName = null;
    public static String jsonParameter = null;
    /**
     * Assigned only on the SD-card install path in onCreate.
     */
    public static String sdCardPath = null;
    /**
     * Set to true only on the internal-install path in onCreate and reset in onDestroy.
     */
    public static boolean isStart = false;
    public static boolean isInstallSDcard;
    /**
     * Result of getSDCardRoots; null when no SD card is present.
     */
    public static String[] roots = null;
    private WindowView windowView;
    private SplashAsynctask task;
    private InputView inputView;
    private CustomBroadcastReceiver broadcastReceiver;
    private LoadingSplashView loadingSplashView;
    private ViewGroup viewContainer;

    public LaunchActivity() {
    }

    public static LaunchActivity getInstance() {
        return activity;
    }

    static {
        // Loaded once when the class initializes; closeEngine and getExternalPath are bound to
        // this library.
        System.loadLibrary("launcher");
    }

    public native void closeEngine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputView = new InputView(this);
        viewContainer = new AbsoluteLayout(this);
        setContentView(viewContainer);
        loadingSplashView = new LoadingSplashView(this);
        viewContainer.addView(loadingSplashView);

        // isStart is checked before activity is assigned, so a second launch during a run leaves
        // the existing instance in place.
        if (isStart == false) {
            activity = this;
        }
        isInstallSDcard = properties.isInstallOnSDcard();
        // 处理运行中重复启动的状态。
        if (isStart == true) {
            // The duplicate finishes at once; its onDestroy then sees activity != this and skips
            // the engine shutdown.
            this.finish();
        } else if (!DeviceInfo.isSdCardExist() && isInstallSDcard) {
            // An SD-card install with no card gets an empty layout and the exit dialog instead of
            // the splash.
            setContentView(new RelativeLayout(this));
            showDialog();
        } else {
            // getSDCardRoots calls getInstance().getExternalPath(), so it depends on activity
            // having been set above.
            roots = getSDCardRoots();
            ResourceManager resManager = new ResourceManager(this);

            // 内安装不需要检查下面这个条件，直接调用任务
            if (!isInstallSDcard) {
                try {
                    // 通知view去创建WindowView
                    BrowserGraphics.isSetView = true;
                    // Set before the task starts, so a launch arriving while it runs finishes
                    // itself.
                    isStart = true;
                    task = new SplashAsynctask(this);
                    task.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (DeviceInfo.isSdCardExist()) // 检查sdcard的状态。
            {
                sdCardPath = DeviceInfo.getWorkDirPaths(this);
                if (isFolderExists(sdCardPath)) {
                    // 检查版本号是不是最新版本，如果不一致就删除已经存在的工作目录。
                    String apkVersionName = getAppVersionName();
                    // readVersionName returns null for a missing file, and the content is compared
                    // verbatim, so a missing file or one holding "1.2\n" against version "1.2"
                    // both count as a mismatch and the directory is deleted.
                    String versionName = readVersionName(sdCardPath + "versionName.txt");
                    if (!apkVersionName.equals(versionName)) {
                        File allFile = new File(sdCardPath);
                        FileUtils.deleteFileRecursively(allFile);
                    }
                }
                try {
                    // apk有变化且工作目录存在时删除工作目录
                    if (resManager.isApkFileChanged() && isFolderExists(sdCardPath)) {
                        File allFile = new File(sdCardPath);
                        FileUtils.deleteFileRecursively(allFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // After either deletion the folder check fails, so only an unchanged APK with
                    // its directory still present builds the view directly; every other case goes
                    // through the splash task.
                    if(!resManager.isApkFileChanged() && isFolderExists(sdCardPath)) {
                        doInitializeForContentView();
                    }
                    else {
                        new SplashAsynctask(this).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public void doInitializeForContentView() {
        // The engine is always flagged for initialization and content as not encrypted; the
        // preference directory comes from ResourceManager, single-file mode and the launch URL
        // from properties.
        ResourceManager resManager = new ResourceManager(this);
        LauncherParameter parameter = new LauncherParameter();
        Intent intent = getIntent();
        Bundle param = intent.getExtras();

        if (param != null) {
            packageName = param.getString(PACKAGE_NAME);
            jsonParameter = param.getString(JSON_PARAMETER);
        }
        parameter.setNeedInitEngine(true);
        parameter.setEncrypted(false);
        parameter.setPreferenceDir(resManager.getPreferencDir());
        parameter.setUseSingleFile(properties.isUseWrapApp());
        parameter.setLaunchUrl(properties.getLaunchUrl());
        // This windowView is the instance that setView later adds to the container.
        windowView = new WindowView(this);
        WindowView.launcher(parameter.getLaunchUrl(), parameter.getPreferenceDir(), parameter.isNeedInitEngine(), parameter.isEncrypted(),
                parameter.isUseSingleFile());
    }
    public void setView() {
        // The parent check only logs; addView below still throws IllegalStateException if
        // windowView already has a parent, as ViewGroup requires.
        if (windowView.getParent() != null) {
            Log.e("xface", "parent is not null");
        }
        viewContainer.requestChildFocus(windowView, null);
        viewContainer.addView(windowView);
    }
    @Override
    protected void onPause() {
        // The receiver exists only when onResume's storage check passed; nulling it keeps a second
        // onPause from unregistering it twice.
        if(broadcastReceiver != null){
            this.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        // Same condition that lets onCreate proceed, so nothing is registered when the app lives
        // on a missing SD card.
        if (DeviceInfo.isSdCardExist() || !isInstallSDcard) {
            broadcastReceiver = new CustomBroadcastReceiver();
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentfilter.addAction(Intent.ACTION_BATTERY_LOW);
            registerReceiver(broadcastReceiver, intentfilter);
            TelephonyManager phoneMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            // One shared CustomPhoneStateListener instance receives signal-strength updates.
            phoneMgr.listen(CustomPhoneStateListener.getInstance(), PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
            DataNetworkUtils.initGprsConnection(this);
        }
        super.onResume();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Camera results are forwarded only on RESULT_OK, while request code 10 goes to
        // UpmpPayHandler whatever the result code.
        if (requestCode == SysCameraController.REQUEST_CODE_OK) {
            if (resultCode == Activity.RESULT_OK) {
                SysCameraController.startCallback();
            }
        } else if (requestCode == 10){
            UpmpPayHandler.setPayDataIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Duplicate instances finished in onCreate return here, leaving the running instance's
        // engine and static state untouched.
        if (activity != this) {
            super.onDestroy();
            return;
        }
        this.closeEngine();
        isStart = false;
        viewContainer.removeAllViews();
        if (windowView != null) {
            windowView.recyle();
        }
        // Ending the process discards all static state, so the next launch starts with isStart
        // false and activity unset.
        System.gc();
        System.exit(0);
        super.onDestroy();
    }

    /*根据名称获取对应的view*/
    public View getView(String tag) {
        // Any tag other than the two constants yields null, and a null tag throws from equals;
        // windowView is also null before doInitializeForContentView.
        View view = null;
        if (tag.equals(TAG_WINDOWVIEW)) {
            view = windowView; 
        } else if (tag.equals(TAG_INPUTVIEW)) {
            view = inputView;
        }
        return view;
    }

    public ViewGroup getViewContainer() {
        return viewContainer;
    }

    public native String getExternalPath();

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation handling is posted to LooperThread's looper rather than run inside this UI
        // callback.
        Handler handler = new Handler(LooperThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                OrientationManager.screenOrientationChanged(LaunchActivity.this);
            }
        });
    }

    private boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);
        // True for any existing path, whether file or directory.
        return file.exists();
    }

    public static String getAppVersionName() {
        String versionName = null;
        // Relies on the static activity set in onCreate; exceptions are swallowed, leaving null,
        // and an empty name becomes "".
        try {
            // ---get the package info---
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    public static String readVersionName(String path) {
        // The buffer is sized by available() and filled with one read, then decoded as UTF-8
        // without trimming; a missing file or an exception gives null.
        String result = null;
        File file = new File(path);
        if (file.exists()) {
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(path);
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                result = EncodingUtils.getString(buffer, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }
    
    public void showDialog(){
        // Uses the static activity as dialog context; confirming calls System.exit(0) directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("SD卡不存在，程序将退出！");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(0);
            }
        });
        builder.create().show();
    }
    
    /*获取sd卡的路径列表,第一个为外部存储目录的绝对路径.*/
    public static String[] getSDCardRoots() {
        // Order is external storage root first, then paths found in df output, then the native
        // external path; each entry ends with "/" and duplicates are skipped, and the result is
        // null without an SD card.
        String[] sdCardRoots = null;
        if (!DeviceInfo.isSdCardExist()) {
            sdCardRoots = null;
        } else {
            String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            // For example "/mnt/sdcard" becomes "/mnt/sdcard/", while a path already ending in "/"
            // is kept.
            if (!externalRoot.endsWith(MNT_DIR_PATH)) {
                externalRoot = externalRoot + MNT_DIR_PATH;
            }
            ArrayList<String> sdCardRootList = new ArrayList<String>(2);
            sdCardRootList.add(externalRoot);
            String emmcPath = getInstance().getExternalPath();
            // Unlike externalRoot, the slash is appended unconditionally, e.g. "/mnt/emmc" becomes
            // "/mnt/emmc/".
            emmcPath = emmcPath + MNT_DIR_PATH;
            InputStream is = null;
            InputStreamReader isReader = null;
            BufferedReader bufferReader = null;
            Process process = null;
            try {
                process = Runtime.getRuntime().exec("df");
                is = process.getInputStream();
                isReader = new InputStreamReader(is);
                bufferReader = new BufferedReader(isReader);
                String strLine = "";
                // Matches a run of slashes, word characters or hyphens with at least one character
                // before an "sd" pair in either case, e.g. "/mnt/sdcard" in a df line gives
                // "/mnt/sdcard/".
                Pattern pattern = Pattern.compile("[/\\w-]+(s|S)(d|D)[/\\w-]*");
                while ((strLine = bufferReader.readLine()) != null) {
                    strLine = strLine.trim();
                    Matcher matcher = pattern.matcher(strLine);
                    if (matcher.find()) {
                        if (!isRepeat(sdCardRootList, matcher.group() + MNT_DIR_PATH)) {
                            sdCardRootList.add(matcher.group() + MNT_DIR_PATH);
                        }
                    }
                    // Lines with no "/", such as df's header, carry no path and are skipped.
                    if (!strLine.contains(MNT_DIR_PATH)) {
                        continue;
                    }
                    // The line and the index of its first "/" go to DeviceInfo.getPathFromDFInfo,
                    // so one df line can add both its regex match and this path when they differ.
                    String emmcname = DeviceInfo.getPathFromDFInfo(strLine, strLine.indexOf(MNT_DIR_PATH));
                    if (!emmcname.endsWith(MNT_DIR_PATH)) {
                        emmcname = emmcname + MNT_DIR_PATH;
                    }
                    if (!isRepeat(sdCardRootList, emmcname)) {
                        sdCardRootList.add(emmcname);
                    }
                }
                // Streams are closed only when reading finishes normally; the finally block
                // destroys the df process in every case.
                bufferReader.close(); // 关闭buff流
                isReader.close(); // 关闭读流
                is.close();// 关闭输入流
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
            // The native path is appended only when it equals neither externalRoot nor an entry
            // already listed.
            if (externalRoot.equals(emmcPath) || sdCardRootList.contains(emmcPath)) {
            } else {
                sdCardRootList.add(emmcPath);
            }
            sdCardRoots = new String[sdCardRootList.size()];
            sdCardRootList.toArray(sdCardRoots);
        }
        return sdCardRoots;
    }

    private static boolean isRepeat(ArrayList<String> paths, String source) {
        // Linear scan with equals; returns true on the first exact match.
        boolean isRepeat = false;
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(source)) {
                isRepeat = true;
                break;
            }
        }
        return isRepeat;
    }
}
