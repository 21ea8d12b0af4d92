/*
 * A white RelativeLayout that fills itself with a WebView and centres a ProgressBar over it.
 * Callers use the getters to load pages and to show or hide progress.
 */
package com.talridex.weibo;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class WebViewLayout extends RelativeLayout {
    private WebView webView;
    private ProgressBar progressBar;

    public WebViewLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        // init webview
        webView = new WebView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        webView.setLayoutParams(params);
        // The WebView is added first so the progress bar, added later, draws on top of it.
        addView(webView);
        // init progressBar
        progressBar = new ProgressBar(context);
        LayoutParams progressLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centring applies in both directions, whatever the layout's size.
        progressLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(progressLayout);
        addView(progressBar);
    }
    
    public WebView getWebView() {
        return webView;
    }
    
    public ProgressBar getProgressBar() {
        return progressBar;
    }

}
