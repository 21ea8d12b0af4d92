/*
 * Stand-in for the Sina Weibo SDK's SendMessageToWeiboRequest: a message to share through the Weibo client.
 */
package com.sina.weibo.sdk.api;

public class SendMessageToWeiboRequest {
	public String transaction;
	public WeiboMessage message;
}
