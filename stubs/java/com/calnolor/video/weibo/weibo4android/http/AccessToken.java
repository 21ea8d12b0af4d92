/*
 * Stand-in for weibo4android's AccessToken (Sina Weibo OAuth 1.0, closed): the token pair of a bound account.
 */
package com.calnolor.video.weibo.weibo4android.http;

public class AccessToken {
	private final String token;
	private final String tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
