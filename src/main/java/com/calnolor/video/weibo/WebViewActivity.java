/*
 * Shows an authorization page from the url extra and checks each navigation for an oauth_verifier
 * query parameter. Pages without one load normally; the first with one is intercepted and handed
 * on, either as extras to OAuthActivity when the type is TENGXUNWEIBO, or as a VIEW intent for the
 * same URL limited to this app's package.
 */
package com.calnolor.video.weibo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 微博授权页：显示 "url"，页面到达 OAuth 回调（带 oauth_verifier）时交给 OAuthActivity
public class WebViewActivity extends Activity {
	private static WebViewActivity instance = null;
	private static final int TENGXUNWEIBO = 2;

	public static WebViewActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String verifier = uri.getQueryParameter("oauth_verifier");
				if (verifier == null) {
					return false;
				}
				Intent in = getIntent();
				Intent intent;
				// A missing weibotype extra counts as 1, which takes the else branch.
				if (in.getIntExtra("weibotype", 1) == TENGXUNWEIBO) {
					// 腾讯微博：OAuthActivity 读 oauthToken、oauthTokenSecret、verifier
					intent = new Intent(WebViewActivity.this, OAuthActivity.class);
					intent.putExtra("oauthToken", in.getStringExtra("requestToken"));
					intent.putExtra("oauthTokenSecret", in.getStringExtra("requestTokenSecret"));
					intent.putExtra("verifier", verifier);
					intent.putExtra("weibotype", TENGXUNWEIBO);
				} else {
					// 新浪微博：回调 weibo4android://OAuthActivity?... 作为 data
					intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(getPackageName());
				}
				startActivity(intent);
				// Returning true stops the WebView from loading the callback URL itself.
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getExtras().getString("url"));
	}
}
