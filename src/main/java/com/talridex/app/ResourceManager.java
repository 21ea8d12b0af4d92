/*
 * Decides whether the files unpacked into the work directory still match the installed apk. The
 * mark is the apk file's size and modification time joined by an underscore. It is written to
 * apkMark.txt after installation and compared with the live apk on later launches.
 */
package com.talridex.app;

import com.talridex.activity.LaunchActivity;
import com.talridex.device.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 管理应用解压出来的资源目录(工作目录)及apk的变化标记.
 */
public class ResourceManager {
    /** 上次安装时apk的标记文件(位于工作目录下) */
    private static final String APK_MARK_FILE = "apkMark.txt";

    private LaunchActivity activity;

    public ResourceManager(LaunchActivity activity) {
        this.activity = activity;
    }

    /**
     * @return 引擎的工作目录
     */
    public String getPreferencDir() {
        return DeviceInfo.getWorkDirPaths(activity);
    }

    /**
     * @return 当前apk与上次安装时保存的标记不一致时返回true
     */
    public boolean isApkFileChanged() {
        // The path is built by plain concatenation, so the work directory string must end in a
        // separator. A new apk with a different size or timestamp reports a change.
        return !getApkMark().equals(LaunchActivity.readVersionName(getPreferencDir() + APK_MARK_FILE));
    }

    /**
     * 保存当前apk的标记, 安装完成后调用
     */
    public void saveApkMark() throws IOException {
        FileOutputStream out = new FileOutputStream(getPreferencDir() + APK_MARK_FILE);
        try {
            // Written as UTF-8 with no newline so the stored text can equal getApkMark exactly.
            out.write(getApkMark().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private String getApkMark() {
        File apk = new File(String.valueOf(activity.getApplicationInfo().sourceDir));
        // Example: a 5242880-byte apk modified at 1400000000000 ms gives "5242880_1400000000000".
        // File returns 0 for both values when the file cannot be read.
        return apk.length() + "_" + apk.lastModified();
    }
}
