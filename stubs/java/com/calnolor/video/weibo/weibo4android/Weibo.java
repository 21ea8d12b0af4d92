/*
 * Stand-in for the weibo4android client of Sina Weibo's OAuth 1.0 service, which is closed.
 * It talks to no server: the request token is made from the consumer key, the callback and a nonce.
 */
package com.calnolor.video.weibo.weibo4android;

import com.calnolor.video.weibo.weibo4android.http.RequestToken;

import java.util.UUID;

public class Weibo {
	// the app's key and secret: library settings, none is given here
	public static String CONSUMER_KEY = "";
	public static String CONSUMER_SECRET = "";

	public RequestToken getOAuthRequestToken(String callbackUrl) throws WeiboException {
		String token = UUID.nameUUIDFromBytes((CONSUMER_KEY + "&" + callbackUrl + "&" + System.nanoTime()).getBytes()).toString();
		return new RequestToken(token, UUID.nameUUIDFromBytes((CONSUMER_SECRET + "&" + token).getBytes()).toString(), callbackUrl);
	}
}
