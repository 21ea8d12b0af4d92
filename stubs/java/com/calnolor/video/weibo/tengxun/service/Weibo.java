/*
 * Stand-in for the Tencent Weibo OAuth 1.0 client (open.t.qq.com, closed). It talks to no server:
 * tokens are made from their input, and a post is accepted only with a token pair this client made.
 * Answers are json whatever the format asked.
 */
package com.calnolor.video.weibo.tengxun.service;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Weibo {

	public Map<String, String> getRequestToken() {
		return tokens(Long.toString(System.nanoTime()));
	}

	// an empty map when the request token is not ours or the user gave no verifier
	public Map<String, String> getAccessToken(String oauthToken, String oauthTokenSecret, String verifier) {
		if (oauthToken == null || verifier == null || verifier.length() == 0 || !secret(oauthToken).equals(oauthTokenSecret)) {
			return new HashMap<String, String>();
		}
		return tokens(oauthToken + "&" + verifier);
	}

	// posts content; the answer's "ret" is 0 and "msg" "ok" when it is accepted
	public String add(String token, String tokenSecret, String format, String content, String clientIp) {
		if (token == null || !secret(token).equals(tokenSecret)) {
			return "{\"ret\":3,\"msg\":\"unauthorized\",\"data\":null}";
		}
		return "{\"ret\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + secret(token + "&" + content + "&" + clientIp) + "\"}}";
	}

	private static Map<String, String> tokens(String seed) {
		String token = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
		Map<String, String> map = new HashMap<String, String>();
		map.put("oauth_token", token);
		map.put("oauth_token_secret", secret(token));
		return map;
	}

	private static String secret(String token) {
		return UUID.nameUUIDFromBytes(("secret&" + token).getBytes()).toString();
	}
}
