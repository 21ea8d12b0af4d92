/*
 * Stand-in for weibo4android's RequestToken (Sina Weibo OAuth 1.0, closed). It talks to no server:
 * the access token is made from this request token and the verifier the authorize page gave.
 */
package com.calnolor.video.weibo.weibo4android.http;

import android.net.Uri;

import com.calnolor.video.weibo.weibo4android.WeiboException;

import java.util.UUID;

public class RequestToken {
	private final String token;
	private final String tokenSecret;
	private final String callbackUrl;

	public RequestToken(String token, String tokenSecret, String callbackUrl) {
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.callbackUrl = callbackUrl;
	}

	// the page where the user allows the app; it then goes to the callback with oauth_verifier
	public String getAuthenticationURL() {
		return "http://api.t.sina.com.cn/oauth/authenticate?oauth_token=" + token + "&oauth_callback=" + Uri.encode(callbackUrl);
	}

	public AccessToken getAccessToken(String oauthVerifier) throws WeiboException {
		if (oauthVerifier == null || oauthVerifier.length() == 0) {
			throw new WeiboException("oauth_verifier is missing: the user did not allow the app");
		}
		return new AccessToken(UUID.nameUUIDFromBytes((token + "&" + oauthVerifier).getBytes()).toString(),
				UUID.nameUUIDFromBytes((tokenSecret + "&" + oauthVerifier).getBytes()).toString());
	}
}
