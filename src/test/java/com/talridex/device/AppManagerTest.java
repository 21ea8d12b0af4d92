/*
 * Installs a parent app in the shadow package manager and starts LaunchActivity with the parent's
 * package name and a JSON parameter as extras. It then exercises AppManager: install checks,
 * launching, icons, the async app list, opening documents and links, and telling the parent.
 * Started activities and broadcasts are read from the application's shadow, and the async list
 * from the engine log. The parent has two main activities, so opening it has to pick the one in
 * the launcher category.
 */
package com.talridex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

/** The engine manages the device's apps, and talks back to the parent app that started it. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void appsAreFoundStartedAndListedAndTheParentIsTold() throws Exception {
        ComponentName parent = new ComponentName("com.parent", "com.parent.Main");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.parent";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.parent";
        apps.installPackage(installed);
        ComponentName about = new ComponentName("com.parent", "com.parent.About"); // a main activity not in the launcher
        apps.addActivityIfNotPresent(about);
        apps.addIntentFilterForActivity(about, new IntentFilter(Intent.ACTION_MAIN));
        apps.addActivityIfNotPresent(parent);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        apps.addIntentFilterForActivity(parent, launcher);
        apps.setApplicationIcon("com.parent", new ColorDrawable(Color.RED));
        // The JSON_PARAMETER extra is what getLaunchParam returns, and PACKAGE_NAME names the app
        // that openAppByScheme starts.
        LaunchActivity activity = LaunchActivityStarter.start(new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                .putExtra(LaunchActivity.PACKAGE_NAME, "com.parent").putExtra(LaunchActivity.JSON_PARAMETER, "{\"order\":1}"));
        ShadowApplication device = shadowOf(activity.getApplication());
        assertEquals("{\"order\":1}", AppManager.getLaunchParam());
        assertTrue(AppManager.isAppInstalled(activity, "com.parent"));
        assertFalse(AppManager.isAppInstalled(activity, "com.unknown"));
        // launchApp answers -1 for an app that is not installed.
        assertEquals(-1, AppManager.launchApp(activity, "com.unknown", null));
        AppManager.openAppByScheme();
        // The launcher activity is chosen over About, which has only the main action.
        assertEquals(parent, device.getNextStartedActivity().getComponent());
        assertNotNull(AppManager.getApplicationIcon(activity, "com.parent"));

        AppManager.setNotify(6);
        AppManager.getApplicationListAsync(activity);
        // The list arrives as an engine line tagged with notify id 6, and the parent's package is
        // among its entries.
        assertTrue(LaunchActivityStarter.engine("getAppInfosCompletedCallback 6 ").contains("/com.parent"));
        // The MIME type comes from the extension: .txt opens as text/plain with a file URI, and an
        // unknown extension answers -1.
        assertEquals(0, AppManager.startDocument(activity, "/sdcard/readme.txt"));
        Intent document = device.getNextStartedActivity();
        assertEquals("text/plain file:///sdcard/readme.txt", document.getType() + " " + document.getData());
        assertEquals(-1, AppManager.startDocument(activity, "/sdcard/data.zzz"));
        // From here on, starting an activity that nothing resolves fails, so an unknown scheme
        // makes launchBrowser answer -1.
        device.checkActivities(true);
        assertEquals(-1, AppManager.launchBrowser(activity, "zzz://page")); // no app opens it

        AppManager.notifyParent("paid");
        List<Intent> broadcasts = device.getBroadcastIntents();
        Intent told = broadcasts.get(broadcasts.size() - 1);
        // The message goes out as the message extra of a broadcast with action action_lauch_app.
        assertEquals("action_lauch_app paid", told.getAction() + " " + told.getStringExtra("message"));
        assertFalse(LaunchActivity.isStart);
    }
}
