/*
 * Starts LaunchActivity as the launcher does, prints what came up, and checks the install and the
 * engine start: the sub app files in filesDir/xface, the engine's first log line, and a container
 * holding the splash view and then the WindowView. A second LaunchActivity created while the
 * engine runs must finish without replacing the running instance. Last, pause and resume run with
 * the SD card install flag set while external storage is removed.
 */
package com.talridex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.ViewGroup;

import com.talridex.graphics.BrowserGraphics;
import com.talridex.view.InputView;
import com.talridex.view.LoadingSplashView;
import com.talridex.view.WindowView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as the launcher does, and prints what came up (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launchInstallsTheSubAppAndStartsTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();

        String workDir = activity.getFilesDir().getAbsolutePath() + "/xface/";
        ViewGroup container = activity.getViewContainer();
        WindowView windowView = (WindowView) activity.getView(LaunchActivity.TAG_WINDOWVIEW);
        // The engine's first log line records how it was started, including the work dir.
        String engine = ShadowLog.getLogsForTag("engine").get(0).msg;
        System.out.println("LaunchActivity started\n  work dir " + workDir + " holds "
                + Arrays.toString(new File(workDir).list()) + "\n  engine: " + engine + "\n  container: "
                + container.getChildAt(0).getClass().getSimpleName() + ", "
                + container.getChildAt(1).getClass().getSimpleName() + "\n  input view: "
                + activity.getView(LaunchActivity.TAG_INPUTVIEW).getClass().getSimpleName());

        // The installed sub app's version file and index page sit in the work dir.
        assertEquals("1.0", new String(Files.readAllBytes(new File(workDir + "versionName.txt").toPath()), "UTF-8"));
        assertTrue(new File(workDir + "index.html").isFile());
        assertEquals("launcher index.html " + workDir + " 1 0 1", engine);
        assertTrue(container.getChildAt(0) instanceof LoadingSplashView);
        assertSame(windowView, container.getChildAt(1));
        // The window already has its graphics set once the engine is up.
        assertNotNull(ReflectionHelpers.getField(windowView, "browserGraphics"));
        assertTrue(activity.getView(LaunchActivity.TAG_INPUTVIEW) instanceof InputView);

        // a parent app starts it again while the engine runs: the duplicate finishes and leaves the engine alone
        ActivityController<LaunchActivity> again = Robolectric.buildActivity(LaunchActivity.class).create();
        assertTrue(again.get().isFinishing());
        again.destroy();
        assertSame(activity, LaunchActivity.getInstance());
        // Creating BrowserGraphics attaches it to the running WindowView, as the identity check
        // below shows.
        BrowserGraphics page = new BrowserGraphics(320, 470); // the engine's next page draws on the running window
        assertSame(page, ReflectionHelpers.getField(windowView, "browserGraphics"));

        // installed on the SD card, which is taken out: home, back, home again
        LaunchActivity.isInstallSDcard = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Pause, resume and pause again must complete without throwing while the card is removed.
        LaunchActivityStarter.controller.pause().resume().pause();
        LaunchActivity.isInstallSDcard = false;
    }
}
