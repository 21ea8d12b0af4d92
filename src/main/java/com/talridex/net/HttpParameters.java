/*
 * Carries one HTTP request's method code, URL, headers, body and two integer handles, fixed by the
 * constructor apart from the URL.
 */
package com.talridex.net;

import java.util.HashMap;

public final class HttpParameters {
    
    /**
     * Codes meant for httpMethod; the constructor stores any int without checking it against
     * these.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    
    private int httpMethod;
    private String urlStr;//http uri
    private HashMap<String, String> headers;
    private byte[] postData;
    private int sessionHandle;//http 上下文
    private int notifyCallBack;//回调函数
    
    public HttpParameters(int httpMethod, String urlStr, HashMap<String, String> headers, 
            byte[] postData, int sessionHandle, int notifyCallBack) {
        this.httpMethod = httpMethod;
        this.urlStr = urlStr;
        this.headers = headers;
        this.postData = postData;
        this.sessionHandle = sessionHandle;
        this.notifyCallBack = notifyCallBack;
    }
    
    public int getHttpMethod() {
        return this.httpMethod;
    }
    
    public String getUrlStr() {
        return this.urlStr;
    }
    
    /**
     * The URL is the only value that can be replaced after construction.
     */
    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }
    
    /**
     * Returns the stored map itself, not a copy, so caller edits change this request's headers.
     */
    public HashMap<String, String> getHeaders() {
        return this.headers;
    }
    
    /**
     * Returns the stored array directly; writes into it alter the body held here.
     */
    public byte[] getPostData() {
        return this.postData;
    }
    
    public int getSessionHandle() {
        return this.sessionHandle;
    }
    
    public int getNotifyCallBack() {
        return this.notifyCallBack;
    }
}
