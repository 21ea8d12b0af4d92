/*
 * Keeps one shared holder of microblog authorization state: a lazily made Weibo client, the
 * request token from the first step, the access token obtained afterwards, and the sharing API.
 * initData discards all of it by replacing the instance, so each new authorization starts with no
 * tokens. getToken and getTokenSecret read the access token, so setAccessToken must be called
 * before them.
 */
package com.calnolor.video.weibo;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.weibo.weibo4android.Weibo;
import com.calnolor.video.weibo.weibo4android.http.AccessToken;
import com.calnolor.video.weibo.weibo4android.http.RequestToken;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.IWeiboAPI;

// 新浪微博：授权过程中的 Weibo、RequestToken、AccessToken，以及分享用的 SDK 接口
public class OAuthConstant {
	private static OAuthConstant instance = null;
	private Weibo weibo = null;
	private RequestToken requestToken = null;
	private AccessToken accessToken = null;
	public IWeiboAPI mWeiboAPI = null;

	// 每次授权重新开始
	public static void initData() {
		instance = new OAuthConstant();
	}

	public static OAuthConstant getInstance() {
		if (instance == null) {
			instance = new OAuthConstant();
		}
		return instance;
	}

	public Weibo getWeibo() {
		if (weibo == null) {
			weibo = new Weibo();
		}
		return weibo;
	}

	public RequestToken getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(RequestToken requestToken) {
		this.requestToken = requestToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public String getToken() {
		return accessToken.getToken();
	}

	public String getTokenSecret() {
		return accessToken.getTokenSecret();
	}

	public void initShareWeibo() {
		if (mWeiboAPI == null) {
			// Created at most once, using the activity as context, so VenusActivity must have been
			// created first.
			mWeiboAPI = WeiboSDK.createWeiboAPI(VenusActivity.appActivity, Weibo.CONSUMER_KEY);
		}
	}
}
