/*
 * Stand-in for the Sina Weibo SDK's WeiboSDK factory. Its IWeiboAPI hands a share request to the
 * Weibo client app (package com.sina.weibo) as a plain text ACTION_SEND; it talks to no server.
 */
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.SendMessageToWeiboRequest;

public class WeiboSDK {

	public static IWeiboAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboAPI() {
			@Override
			public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.sina.weibo").setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, request.message.mediaObject.text);
				intent.putExtra("transaction", request.transaction);
				intent.putExtra("appKey", appKey);
				try {
					activity.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}
