/*
 * Static helpers for storage paths and file removal: the external storage root is returned as
 * bytes only when mounted, the work directory comes from LaunchActivity's SD card state or the
 * activity, and trees are deleted depth-first. createFile and mkdirs are native, so their library
 * must be loaded first.
 */
package com.talridex.io;

import android.os.Environment;

import com.talridex.activity.BaseActivity;
import com.talridex.activity.LaunchActivity;

import java.io.File;

public final class FileUtils {

    public native static boolean createFile(String path);

    public native static boolean mkdirs(String path);

    /**
     * 获取SD卡的安装路径
     * 
     * @return SD卡路径,如果没安装sd卡，返回null
     */
    public static byte[] getMemoryCardPath() {
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        // getBytes uses the platform default charset, so decoding must use the same one.
        return sdcardDir.getAbsolutePath().getBytes();

    }
    
    /**
     * 获取默认工作路径。
     * 
     * @param context : Activity的context
     * @return 默认工作路径
     */
    public static String getDefaultWorkDir(BaseActivity context) {
        String defaultPath = null;
        if (!LaunchActivity.isInstallSDcard) {
            // 获取默认workdir名称
            String defaultWorkDirName = context.getWorkDirName();
            // 获取默认的工作目录
            defaultPath = context.getWorkDir();
            if (defaultPath == null) {
                // With no stored work dir, "/data/x/files" and name "work" give
                // "/data/x/files/work/".
                defaultPath = context.getFilesDir().getAbsolutePath()
                        + "/" + defaultWorkDirName + "/";
            } else if (!defaultPath.endsWith("/")) {
                defaultPath = defaultPath + "/";
            }
        } else {
            // 如果安装到了SD卡上，则返回SD卡上的路径
            defaultPath = LaunchActivity.sdCardPath;
        }
        return defaultPath;
    }

    /**
     * 递归删除文件及文件夹下的所有内容
     * 
     * @param file
     *            要被删除的文件或者文件夹，不能为null
     */
    public static void deleteFileRecursively(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            // list returns null on I/O error, leaving the children and making the later delete
            // fail.
            if (children != null) {
                for (String child : children) {
                    File f = new File(file, child);
                    deleteFileRecursively(f);
                }
            }
        }
        // Children go first because File.delete removes only empty directories; its result is
        // ignored.
        file.delete();
    }
}
