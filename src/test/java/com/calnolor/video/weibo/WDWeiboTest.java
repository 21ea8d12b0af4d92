/*
 * Tests WDWeibo's binding, status, unbinding and sharing for types 1 and 2 through the whole login
 * flow. bind plays the user's part: it follows loginWeibo's intent to WebViewActivity, lets the
 * page's WebViewClient catch the callback URL carrying the token and verifier, then runs the
 * OAuthActivity the page starts until it finishes. A binding's result is read from WeiboIsLogined
 * and from the last line logged under the engine tag.
 */
package com.calnolor.video.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.VenusActivityStarter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The engine binds, checks, unbinds and shares through Sina (1) and Tencent (2) Weibo. */
@RunWith(RobolectricTestRunner.class)
public class WDWeiboTest {

    /** loginWeibo(type), then the user allows the app on the page shown, which goes on to the callback. */
    private static void bind(VenusActivity venus, int type, String verifier) {
        WDWeibo.getInstance(venus).loginWeibo(type);
        Intent toPage = shadowOf(venus).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, toPage).setup().get();
        // The page's WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Uri shown = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The page loads exactly the url extra it was started with.
        assertEquals(toPage.getStringExtra("url"), shown.toString());

        // Type 1 takes its callback from the shown page's oauth_callback parameter, and type 2
        // uses a fixed local URL. Both send the shown oauth_token back with the verifier.
        String callback = type == 1 ? shown.getQueryParameter("oauth_callback") : "http://127.0.0.1/back";
        // True means the client handles the callback URL itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                callback + "?oauth_token=" + shown.getQueryParameter("oauth_token") + "&oauth_verifier=" + verifier));
        Intent toOAuth = shadowOf(page).getNextStartedActivity();
        // Resolving through the package manager checks that the intent reaches OAuthActivity,
        // whatever names it is built with.
        assertEquals(OAuthActivity.class.getName(), venus.getPackageManager().resolveActivity(toOAuth, 0).activityInfo.name);
        ActivityController<OAuthActivity> oauth = Robolectric.buildActivity(OAuthActivity.class, toOAuth).setup();
        // Waits until OAuthActivity finishes, for about five seconds at most.
        for (long end = System.currentTimeMillis() + 5000; !oauth.get().isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle(); // the token exchange runs off the UI thread
        }
        oauth.pause().stop().destroy();
        // Once OAuthActivity has been torn down, the page must be finishing too.
        assertTrue(page.isFinishing());
    }

    private static String lastEngineEvent() {
        // Expects at least one engine line; get throws on an empty log.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("engine");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void bindingSinaStoresItsTokenAndTellsTheEngine() {
        VenusActivity venus = VenusActivityStarter.start();
        WDWeibo weibo = WDWeibo.getInstance(venus);
        assertFalse(weibo.WeiboIsLogined(1));

        bind(venus, 1, "8f3a");
        // A completed binding sends this same engine event for both types.
        assertEquals("nativesendevent 280 2 0", lastEngineEvent());
        assertTrue(weibo.WeiboIsLogined(1));
        // Binding one type marks only that type as logged in.
        assertFalse(weibo.WeiboIsLogined(2));
    }

    @Test
    public void bindingTencentHandsTheRequestTokenOnUnderOAuthActivitysNames() {
        VenusActivity venus = VenusActivityStarter.start();
        bind(venus, 2, "5521");
        assertEquals("nativesendevent 280 2 0", lastEngineEvent());
        assertTrue(WDWeibo.getInstance(venus).WeiboIsLogined(2));
        assertFalse(WDWeibo.getInstance(venus).WeiboIsLogined(1));
    }

    @Test
    public void unbindingRemovesOnlyThatTypeAndAnswersFalseWhenItWasNotBound() {
        VenusActivity venus = VenusActivityStarter.start();
        WDWeibo weibo = WDWeibo.getInstance(venus);
        bind(venus, 1, "a1");
        bind(venus, 2, "b2");

        assertTrue(weibo.CancelBindingWeibo(1));
        assertFalse(weibo.WeiboIsLogined(1));
        assertTrue(weibo.WeiboIsLogined(2));
        // Unbinding a type that is no longer bound answers false.
        assertFalse(weibo.CancelBindingWeibo(1));
    }

    @Test
    public void sharingGoesToTheSinaClientAndThroughTheTencentClientWithTheStoredToken() {
        VenusActivity venus = VenusActivityStarter.start();
        WDWeibo weibo = WDWeibo.getInstance(venus);

        // Type 1 shares without any binding, by starting an intent with the text as EXTRA_TEXT.
        assertTrue(weibo.ShareWeibo(1, "正在看《大闹天宫》"));
        Intent toClient = shadowOf(venus).getNextStartedActivity();
        assertEquals("com.sina.weibo", toClient.getPackage());
        assertEquals("正在看《大闹天宫》", toClient.getStringExtra(Intent.EXTRA_TEXT));

        bind(venus, 2, "c3");
        assertTrue(weibo.WeiboIsLogined(2));
        assertTrue(weibo.ShareWeibo(2, "正在看《大闹天宫》"));
        assertTrue(weibo.CancelBindingWeibo(2));
        // Type 2 sharing needs the stored token, so after unbinding it answers false.
        assertFalse(weibo.ShareWeibo(2, "正在看《大闹天宫》"));
    }

    @Test
    public void aRefusedBindingStoresNothingAndHidesNoOlderBinding() {
        VenusActivity venus = VenusActivityStarter.start();
        WDWeibo weibo = WDWeibo.getInstance(venus);
        bind(venus, 2, "d4");
        // Neither refused bind stores a token, and the refused type 2 bind leaves the earlier type
        // 2 binding in place.
        bind(venus, 1, "");
        bind(venus, 2, "");

        assertFalse(weibo.WeiboIsLogined(1));
        assertTrue(weibo.WeiboIsLogined(2));
    }
}
