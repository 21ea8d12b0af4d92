/*
 * Drives the Utils plugin the way Lua does: LuaManager.exec takes a plugin name, an action, a JSON
 * array of arguments and a callback id, and returns a JSON answer at once. Each test calls
 * VenusActivityStarter.start first, because the plugin acts on the running activity. Dialog
 * results arrive later, as nativeAsyncRet lines with a callback id under the engine log tag, and
 * lastEngineLine reads them.
 */
package com.calnolor.video.luatojava;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.VenusActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/** Lua reaches the Utils plugin through LuaManager's entry. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Answer to a call that has nothing to return right away; any later result goes to the engine
     * log instead.
     */
    private static final String OK = "{\"status\":\"OK\",\"message\":\"\"}";

    private static String exec(String action, String args, String callbackId) {
        return LuaManager.getInstance().exec("Utils", action, args, callbackId);
    }

    private static String lastEngineLine() {
        // Idling first runs posted work, so a result sent from a dialog click is logged before the
        // newest entry is read; an empty log makes get throw.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("engine").get(ShadowLog.getLogsForTag("engine").size() - 1).msg;
    }

    @Test
    public void pickedDateAndTimeGoBackToTheListeningCallback() {
        VenusActivityStarter.start();
        // Registers cb7 as the listener: getDate and getTime later pass cb8 and cb9, yet both
        // results arrive under cb7.
        assertEquals(OK, exec("setDateOrTimeListen", "[]", "cb7"));

        assertEquals(OK, exec("getDate", "[]", "cb8"));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero based, so month 2 is reported as 3 and the message reads
        // 2013-3-15.
        date.updateDate(2013, 2, 15);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        assertEquals("nativeAsyncRet cb7 {\"status\":\"OK\",\"message\":\"2013-3-15\"}", lastEngineLine());

        assertEquals(OK, exec("getTime", "[]", "cb9"));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are not zero padded: 21:05 is reported as 21:5.
        time.updateTime(21, 5);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals("nativeAsyncRet cb7 {\"status\":\"OK\",\"message\":\"21:5\"}", lastEngineLine());
    }

    @Test
    public void storageSizeAndAppRecommendAnswerAtOnce() {
        VenusActivity activity = VenusActivityStarter.start();
        String path = activity.getFilesDir().getPath();
        ShadowStatFs.registerStats(path, 1024 * 1024, 0, 256 * 1024); // 4 KiB blocks: 4096 MB, 1024 MB free
        // The second array element picks the figure: 0 gives the free space (1024) and 1 the total
        // (4096), both in megabytes.
        assertEquals("{\"status\":\"OK\",\"message\":\"1024\"}", exec("getStorageSize", "[\"" + path + "\",0]", ""));
        assertEquals("{\"status\":\"OK\",\"message\":\"4096\"}", exec("getStorageSize", "[\"" + path + "\",1]", ""));
        // A path with no registered stats still answers OK, with 0.
        assertEquals("{\"status\":\"OK\",\"message\":\"0\"}", exec("getStorageSize", "[\"" + path + "/missing\",0]", ""));

        // Answers at once and starts a VIEW intent on the given URL.
        assertEquals(OK, exec("appRecommend", "[\"http://127.0.0.1/app\"]", ""));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app", view.getDataString());
    }

    @Test
    public void badCallsAnswerWithTheirStatus() {
        VenusActivityStarter.start();
        // An unknown action, missing arguments and non JSON text each come back as a status with
        // an empty message, not as an exception.
        assertEquals("{\"status\":\"INVALID_ACTION\",\"message\":\"\"}", exec("getWeather", "[]", ""));
        assertEquals("{\"status\":\"JSON_EXCEPTION\",\"message\":\"\"}", exec("getStorageSize", "[]", ""));
        assertEquals("{\"status\":\"JSON_EXCEPTION\",\"message\":\"\"}", exec("getStorageSize", "not json", ""));
        assertEquals("{\"status\":\"CLASS_NOT_FOUND_EXCEPTION\",\"message\":\"\"}",
                LuaManager.getInstance().exec("Weather", "get", "[]", ""));
    }

    @Test
    public void aCallFromTheEngineThreadRunsOnTheUiThread() throws Exception {
        VenusActivityStarter.start();
        final String[] answer = new String[1];
        Thread engine = new Thread(new Runnable() {
            @Override
            public void run() {
                answer[0] = exec("getDate", "[]", "cb1");
            }
        });
        engine.start();
        // The call is carried out on the UI thread, so the main looper is idled between short
        // joins until the engine thread ends.
        while (engine.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            engine.join(10);
        }
        assertEquals(OK, answer[0]);
        assertEquals(DatePickerDialog.class, ShadowDialog.getLatestDialog().getClass());
    }
}
