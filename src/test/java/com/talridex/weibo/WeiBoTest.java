/*
 * Starts Weibo sign-in from the engine, builds the WebViewActivity it launches and checks the
 * authorize URL built from the client id and redirect URI. The page's WebViewClient is then driven
 * by hand. A finished page whose URL carries a code sends that code with the success id 21, and a
 * load error sends its description with the failure id 22.
 */
package com.talridex.weibo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The engine signs in to Weibo in a web page and is told the authorization code, or the page's error. */
@RunWith(RobolectricTestRunner.class)
public class WeiBoTest {

    @Test
    public void loginPageHandsTheCodeOrTheErrorToTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        WeiBo.registerWeiboNotify(21, 22);
        WeiBo.WeiboLogin("12345", "http://cb.example.org");
        Intent login = shadowOf(activity).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, login).setup().get();
        WebView web = ((WebViewLayout) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getWebView();
        assertEquals("https://api.weibo.com/oauth2/authorize?client_id=12345&response_type=code&redirect_uri=http://cb.example.org",
                shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The finished URL starts with the redirect URI given at login, and its code parameter is
        // what the engine receives.
        client.onPageFinished(web, "http://cb.example.org/?code=abc");
        assertEquals("weiboSuccessCallBack 21 abc", LaunchActivityStarter.engine("weiboSuccess"));
        // The error is reported against WeiBo.Url, and only its description reaches the engine.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", WeiBo.Url);
        assertEquals("weiboFailCallBack 22 host lookup", LaunchActivityStarter.engine("weiboFail"));
    }
}
