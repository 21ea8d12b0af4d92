/*
 * Stand-in for weibo4android's WeiboException: the Sina OAuth 1.0 service refused a request.
 */
package com.calnolor.video.weibo.weibo4android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
