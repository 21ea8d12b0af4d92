/*
 * Calls UpayObserver through LuaManager.exec with callback cb7 and follows each payment into the
 * pay activity, which PayRun lets run and locates. The tn is either passed as the argument or, for
 * startPayByJar, fetched from the server whose URL is in the upay.tn_url system property. The
 * business circle action starts LaunchActivity and writes the user and invoker into its launch
 * parameters.
 */
package com.calnolor.video.upay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.VenusActivityStarter;
import com.calnolor.video.luatojava.LuaManager;
import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;
import com.talridex.device.AppManager;
import com.unionpay.uppay.server.TnServer;
import com.unionpay.uppay.util.UIConstants;
import com.unionpay.uppay.view.PayRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Lua reaches the UnionPay plugin through LuaManager's entry: it pays, and opens the business circle. */
@RunWith(RobolectricTestRunner.class)
public class UpayObserverTest {

    private static String exec(String action, String args) {
        return LuaManager.getInstance().exec("UpayObserver", action, args, "cb7");
    }

    @Test
    public void luaPaysWithTheTnItGivesOrFetches() throws Exception {
        VenusActivity venus = VenusActivityStarter.start();
        // The call answers null. The tn reaches the pay activity as its paydata extra, and the
        // result comes back later under cb7.
        assertNull(exec("tnStartPayByUpayJar", "[\"201501011200000001\"]"));
        PayRun.idle();
        PayRun run = PayRun.startedBy(venus);
        assertEquals("201501011200000001", run.activity.getIntent().getStringExtra("paydata"));
        // Leaving through the back text cancels the payment, and the engine hears cancel as the
        // message.
        run.press(UIConstants.backText);
        run.returnResult();
        assertEquals("nativeAsyncRet cb7 {\"status\":\"OK\",\"message\":\"cancel\"}", PayRun.engineHeard());

        // no tn: it fetches one from the TN server
        System.setProperty("upay.tn_url", TnServer.start());
        exec("startPayByJar", "[]");
        // The fetch runs off the UI thread, so the loop sleeps and lets the pay flow run until an
        // activity for result is started, for about five seconds at most.
        for (int i = 0; i < 500 && shadowOf(venus).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(10);
            PayRun.idle();
        }
        run = PayRun.startedBy(venus);
        // The fetched tn is twenty digits.
        assertTrue(run.activity.getIntent().getStringExtra("paydata").matches("\\d{20}"));

        exec("tnStartPayByUpayJar", "[\"\"]");
        PayRun.idle();
        // This call ends in an error alert and starts no pay activity.
        assertEquals("网络连接失败,请重试!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(venus).getNextStartedActivityForResult());
    }

    @Test
    public void businessCircleStartsTheXfaceAppForTheUser() throws Exception {
        VenusActivity venus = VenusActivityStarter.start();
        // The argument becomes the id in the launch parameters' user object.
        exec("startUpayBusinessCircle", "[\"u42\"]");
        Intent intent = shadowOf(venus).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        LaunchActivityStarter.start(intent);
        assertEquals(venus.getPackageName(), LaunchActivity.packageName);
        JSONObject parameters = new JSONObject(AppManager.getLaunchParam()).getJSONObject("parameters");
        assertEquals("u42", parameters.getJSONObject("user").getString("id"));
        assertEquals("startApp", parameters.getJSONObject("invoker").getString("name"));
    }
}
