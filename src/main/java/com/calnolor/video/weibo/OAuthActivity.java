/*
 * Finishes an OAuth login for Sina or Tencent: it exchanges the authorized request token for an
 * access token, stores the pair through DataHelper, then notifies the native side and closes. The
 * weibo type from the intent picks the branch. Sina reads its request token back from the
 * OAuthConstant singleton filled by WDWeibo.loginWeibo, and the verifier from the callback URI.
 * Tencent takes the token, secret and verifier from intent extras. The exchange runs on a worker
 * thread, which writes the accessToken fields and then reads them itself for saving.
 */
package com.calnolor.video.weibo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.weibo.tengxun.service.Weibo;
import com.calnolor.video.weibo.weibo4android.WeiboException;
import com.calnolor.video.weibo.weibo4android.http.AccessToken;
import com.calnolor.video.weibo.weibo4android.http.RequestToken;

import java.util.Map;

public class OAuthActivity extends Activity {
	private String accessToken = null;// 获得的accessToken
	private String accessTokenSecret = null;// 获得的accessTokenSecret
	private int weibotype;
	private static final int SINAWEIBO = 1;
	private static final int TENGXUNWEIBO = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("WriteLogs", "*** in OAu***");
		super.onCreate(savedInstanceState);
		CookieSyncManager.createInstance(this);
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(false);
		cm.removeAllCookie();
		final Intent intent = getIntent();
		
		// A missing extra defaults to 1, which takes the Sina branch.
		this.weibotype = intent.getIntExtra("weibotype", 1);
		Log.d("WriteLogs", "*** weibotype***==in OAu=" + weibotype);
		// 换取 accessToken 要访问网络，不在 UI 线程上做
		new Thread(new Runnable() {
			public void run() {
				if(weibotype == TENGXUNWEIBO)
				{
					String oauthToken = intent.getStringExtra("oauthToken");
					String oauthTokenSecret = intent.getStringExtra("oauthTokenSecret");
					String verifier = intent.getStringExtra("verifier");
					// 腾讯微博获取accesstoken
					Weibo weibo = new Weibo();
					Map<String, String> oauthMap = weibo.getAccessToken(oauthToken,
							oauthTokenSecret, verifier);
					accessToken = oauthMap.get("oauth_token");
					accessTokenSecret = oauthMap.get("oauth_token_secret");
				}
				else
				{
					Uri uri = intent.getData();
					try {
						RequestToken requestToken = OAuthConstant.getInstance()
								.getRequestToken();
						AccessToken sinaAccessToken = requestToken
								.getAccessToken(uri.getQueryParameter("oauth_verifier"));
						OAuthConstant.getInstance().setAccessToken(sinaAccessToken);
						accessToken = OAuthConstant.getInstance().getToken();
						accessTokenSecret = OAuthConstant.getInstance()
								.getTokenSecret();
					} catch (WeiboException e) {
						// On failure both tokens stay null, so nothing is saved below, but the
						// native event is still sent.
						e.printStackTrace();
					}
				}
				// 保存
				UserInfo user = new UserInfo();
				user.setToken(accessToken);
				user.setTokenSecret(accessTokenSecret);
				user.setWeiboType(weibotype);
				DataHelper data = new DataHelper(OAuthActivity.this);
				if (accessToken != null) data.SaveUserInfo(user);	// 授权失败时不存空 token（它会挡住较早的绑定）
				data.Close();
				
				// The event and finish run on the UI thread after saving, whatever the outcome of
				// the exchange.
				runOnUiThread(new Runnable() {
					public void run() {
						Log.d("WriteLogs","***nativesendevent=WDM_WEIBO_BINDING");
						VenusActivity.getInstance().nativesendevent(280, 2, 0);
						finish();
					}
				});
			}
		}).start();
		
	}

	@Override
	protected void onStop() {
		Log.d("WriteLogs", "****onStop");
		// Leaving this activity also closes the WebViewActivity instance that loginWeibo started
		// with the authorize URL.
		WebViewActivity.getInstance().finish();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d("WriteLogs", "***onDestroy");
		WebViewActivity.getInstance().finish();
		super.onDestroy();
	}
	

}
