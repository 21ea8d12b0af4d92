/*
 * Hands a spam message body to SMSSpamDetailActivity while the Venus activity runs. The test
 * checks three effects: the body replaces smsrecommend.txt in the app's path, the activity
 * finishes at once, and the engine is sent a single event.
 */
package com.calnolor.video.smsspam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calnolor.video.VenusActivityStarter;
import com.calnolor.video.VenusApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A spam SMS is handed to the running Venus engine through SMSSpamDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class SMSSpamDetailActivityTest {

    @Test
    public void spamBodyIsWrittenForTheEngineAndTheActivityFinishes() throws Exception {
        VenusActivityStarter.start();
        File file = new File(VenusApplication.appAbsPath, "smsrecommend.txt");
        // Longer old content shows that the file is replaced, not appended to or only partly
        // overwritten.
        Files.write(file.toPath(), "an older, longer recommendation".getBytes("UTF-8"));

        Intent intent = new Intent().putExtra("Spam_Body", "新片推荐 http://127.0.0.1/v/1");
        SMSSpamDetailActivity activity = Robolectric.buildActivity(SMSSpamDetailActivity.class, intent).setup().get();
        // Lets the work the activity posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("新片推荐 http://127.0.0.1/v/1", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertTrue(activity.isFinishing());
        assertEquals("nativesendevent 5 0 0", ShadowLog.getLogsForTag("engine").get(0).msg);
    }
}
