/*
 * Installs the bundled app while the splash is shown. In the background it copies the assets under
 * xface into the work directory, writes the app version name to versionName.txt, and then saves
 * the apk mark. The mark comes last, so it is saved only after the copy and the version file
 * succeed. onPostExecute then returns control to the activity on the UI thread.
 */
package com.talridex.task;

import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.talridex.activity.LaunchActivity;
import com.talridex.app.ResourceManager;
import com.talridex.io.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 显示loadingSplash期间, 把apk中打包的应用安装到工作目录, 完成后启动引擎.
 */
public class SplashAsynctask extends AsyncTask<Void, Void, Void> {
    /** apk中打包的应用所在的assets目录 */
    private static final String APP_ASSET_DIR = "xface";

    private LaunchActivity activity;

    public SplashAsynctask(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ResourceManager resManager = new ResourceManager(activity);
        String workDir = resManager.getPreferencDir();
        try {
            installAssets(activity.getAssets(), APP_ASSET_DIR, workDir);
            FileOutputStream out = new FileOutputStream(workDir + "versionName.txt");
            try {
                out.write(LaunchActivity.getAppVersionName().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Any IOException before this line skips it and leaves the previous mark file as it
            // was.
            resManager.saveApkMark();
        } catch (IOException e) {
            // Errors are only printed. onPostExecute still runs and the activity goes on
            // initialising.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.doInitializeForContentView();
    }

    /**
     * 把assets下的目录递归复制到目标目录
     */
    private static void installAssets(AssetManager assets, String assetPath, String destDir) throws IOException {
        FileUtils.mkdirs(destDir);
        // assets.list returns names relative to assetPath, so each full asset path is rebuilt with
        // a slash.
        for (String name : assets.list(assetPath)) {
            String path = assetPath + "/" + name;
            String[] children = assets.list(path);
            // An entry that lists children is treated as a directory and copied recursively into a
            // subfolder whose path ends in a slash. Any other entry is copied as a file.
            if (children != null && children.length > 0) {
                installAssets(assets, path, destDir + name + "/");
                continue;
            }
            FileUtils.createFile(destDir + name);
            InputStream in = assets.open(path);
            try {
                FileOutputStream out = new FileOutputStream(destDir + name);
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    // Copies in chunks of up to 4096 bytes until read reports end of stream. A
                    // 10000-byte asset, for example, is usually written as 4096, 4096 and 1808
                    // bytes.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }
}
