/*
 * Stand-in for the Sina Weibo SDK's WeiboMessage: what a share request carries.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public TextObject mediaObject;
}
