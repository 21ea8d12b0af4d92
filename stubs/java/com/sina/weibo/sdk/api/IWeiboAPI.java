/*
 * Stand-in for the Sina Weibo SDK's IWeiboAPI: the app's handle on the Weibo client (see WeiboSDK).
 */
package com.sina.weibo.sdk.api;

import android.app.Activity;

public interface IWeiboAPI {
	boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}
