/*
 * Builds the OAuth2 authorize URL for a client id and redirect, keeps it in a static field, and
 * starts WebViewActivity from the running LaunchActivity. Notify ids registered beforehand stay in
 * statics for the native success and failure callbacks.
 */
package com.talridex.weibo;

import android.content.Intent;

import com.talridex.activity.LaunchActivity;

/**
 * Starts the weibo OAuth2 login and holds the notify ids for the native callbacks
 */
public class WeiBo {
    public static int successWeiBoNotify;
    public static int failWeiBoNotify;
    private static String HEAD_URL = "https://api.weibo.com/oauth2/authorize?";
    private static String CLIENT_ID = "client_id=";
    private static String RESPONSE_TYPE = "&response_type=code&";
    private static String REDIRECT_URI = "redirect_uri=";
    public static String Url;
    public static String redirectorStr;

    public static void registerWeiboNotify(int successNotify, int failNotify) {
        successWeiBoNotify = successNotify;
        failWeiBoNotify = failNotify;
    }

    public static void WeiboLogin(String clientID, String redirector) {
        // For client id 123 and redirect r, the query appended is
        // client_id=123&response_type=code&redirect_uri=r, with both values inserted as given.
        Url = HEAD_URL + CLIENT_ID + clientID + RESPONSE_TYPE + REDIRECT_URI
                + redirector;
        redirectorStr = redirector;
        Intent intent = new Intent(LaunchActivity.getInstance(),
                WebViewActivity.class);
        LaunchActivity.getInstance().startActivity(intent);
    }

    public static native void weiboSuccessCallBack(long notify, String str);

    public static native void weiboFailCallBack(long notify, String description);

}
