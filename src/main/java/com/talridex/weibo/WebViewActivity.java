/*
 * Hosts a full-screen WebView that loads WeiBo.Url and watches each finished page for the
 * authorization redirect. onCreate builds the WebViewLayout, then initView configures the view and
 * takes its progress indicator, and initData attaches the client and starts loading; initData
 * depends on mWebView being set first. The inner client shows the progress view while pages load
 * and hides it when they finish. It passes load errors to WeiBo's failure callback and the code
 * from the first matching redirect to WeiBo's success callback.
 */
package com.talridex.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Activity for open the authorize page of weibo
 */
public class WebViewActivity extends Activity {
    private WebView mWebView;
    private WeiboWebViewClient mWeiboWebViewClient;
    private View progressBar;
    private WebViewLayout webViewLayout;
    /**
     * Appended to WeiBo.redirectorStr to form the marker a finished URL must contain before a code
     * is taken from it.
     */
    private final String CODE = "/?code=";
    /**
     * Cleared after the first successful callback, so reloading the redirect page does not report
     * the code again.
     */
    private boolean isCallBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webViewLayout = new WebViewLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        webViewLayout.setLayoutParams(params);
        setContentView(webViewLayout);
        initView();
        initData();
    }

    public void initView() {
        mWebView = webViewLayout.getWebView();
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setBuiltInZoomControls(true);
        // Pages are fetched from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        progressBar = webViewLayout.getProgressBar();
    }

    public void initData() {
        mWeiboWebViewClient = new WeiboWebViewClient();
        mWebView.setWebViewClient(mWeiboWebViewClient);
        CookieSyncManager.createInstance(this);
        mWebView.loadUrl(WeiBo.Url);
        // 设置回退键
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isNext = false;
                // Only back-key presses are handled; the key is consumed when the WebView has
                // history, otherwise false lets the activity handle back normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        isNext = true;
                    }
                }
                return isNext;
            }
        });
    }

    private class WeiboWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Shows the progress view as soon as a link is followed, before onPageStarted fires.
            showProgress();
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            WeiBo.weiboFailCallBack(WeiBo.failWeiBoNotify, description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            if (isCallBack && url.contains(WeiBo.redirectorStr + CODE)) {
                // Takes everything after the URL's first '='; for ".../?code=abc123" this yields
                // "abc123", and any later parameters stay attached, as in "abc123&x=1".
                String responeCode = url.substring(url.indexOf("=") + 1);
                WeiBo.weiboSuccessCallBack(WeiBo.successWeiBoNotify,
                        responeCode);
                isCallBack = false;
            }
            super.onPageFinished(view, url);
        }
    }

    private void showProgress() {
        // The visibility change is posted to the UI thread, where view changes must happen.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }

        });
    }

    private void hideProgress() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the indicator's layout space, so the page does not shift when it
                // hides.
                progressBar.setVisibility(View.INVISIBLE);
            }

        });
    }

}
