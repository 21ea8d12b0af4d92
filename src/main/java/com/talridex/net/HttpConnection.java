/*
 * Runs one HTTP request through a process-wide Apache HttpClient and reports progress to native
 * code through httpCallBack. The first constructor builds the shared client, and each constructor
 * adds port 443 to https URLs that lack a port. launch waits for GPRS set-up, sets or clears the
 * shared client's proxy from DataNetworkUtils and sends the request on a new thread.
 * ByteArrayResponseHandler stores the response, buffers the body and signals header received, then
 * response received. The caller then pulls the body with read and the raw headers with
 * getResponseHeader; close stops further callbacks.
 */
package com.talridex.net;

import android.net.Proxy;
import android.util.Log;

import com.talridex.device.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;

public final class HttpConnection {
    
    /**
     * Return codes of read: pending until the handler has finished, complete at end of body or
     * with no body, error when buffering or reading failed.
     */
    public static final int XF_INTERNET_READ_PENDING = -1;
    public static final int XF_INTERNET_READ_COMPLETE = 0;
    public static final int XF_INTERNET_READ_ERROR = -2;
    
    /**
     * Status codes handed to httpCallBack; this class sends header received, response received and
     * request error.
     */
    public static final int XF_HTTP_WRITE_REQUEST = 10000003;
    public static final int XF_HTTP_CLOSED = 10000004;
    public static final int XF_HTTP_HEADER_RECEIVED = 10000000;
    public static final int XF_HTTP_RESPONSE_RECEIVED = 10000001;
    public static final int XF_HTTP_REDIRECT = 10000002;
    
    public static final int XF_HTTP_REQUEST_ERROR = 10000005;

    private static final int CONNECTION_TIMEOUT = 60000;
    private static final String HTTPS_URL_HEADER = "https://";
    private static final String DEFAULT_HTTPS_PORT = "443";

    public static final String USER_AGENT_NAME = HTTP.USER_AGENT;
    /**
     * Second header name that carries the same user agent value.
     */
    public static final String USER_AGENT_BACKUP = USER_AGENT_NAME + "-Backup";
    public static final String TYPE_WIFI = "WIFI";

    /**
     * Shared by every instance; built once by disposeUserAgent or replaced by setUserAgent.
     */
    private static StringBuilder userAgent = null;//http连接的user-agent字段
    private HttpParameters parameters;//http连接所依赖的参数
    private HttpResponse httpResponse;
    private InputStream inputStream;
    private HttpEntity dataEntity;
    /**
     * Written by the handler on the request thread and read by read on the caller's thread.
     */
    private boolean dataReceived;
    private boolean doesClosed;
    private boolean isReceiveDataError;
    
    /**
     * Created by the first constructor and shared by all connections, so proxy settings on its
     * params affect every request.
     */
    private static HttpClient httpClient;
    private static ClientConnectionManager connManager;
    
    public HttpConnection(HttpParameters parameters) {
        this.parameters = parameters;
        this.dataReceived = false;
        this.doesClosed = false;
        this.isReceiveDataError = false;

        // Builds the pool with at most 20 connections, 60 s connect and socket timeouts and
        // redirects on; the "xface" agent is a client default that the per-request headers added
        // in launch override.
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            ConnManagerParams.setMaxTotalConnections(params, 20);
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            HttpClientParams.setRedirecting(params, true);
            // 设置用户代理
            HttpProtocolParams.setUserAgent(params, "xface");
    
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    
            connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
            httpClient = new DefaultHttpClient(connManager, params);
        }
        // Runs last because it rewrites the URL held in parameters.
        addPortNumberForHttps();
    }
    
    /**
     * 给https的url增加默认的端口号443
     */
    private void addPortNumberForHttps() {
        String url = parameters.getUrlStr();
        // Matching uses a lowercased copy, but the port is spliced into the original so its case
        // is kept.
        String urlStr = url.toLowerCase();
        if(!urlStr.startsWith(HTTPS_URL_HEADER)) {
            return;
        }
        if(urlStr.matches(HTTPS_URL_HEADER + "[^/?#]*:\\d+.*")) {//如果是https,并且含有端口号,直接连接
            return;
        }
        else {
            int urlEnd = urlStr.indexOf("/", HTTPS_URL_HEADER.length());
            if(urlEnd == -1) {
                parameters.setUrlStr(url + ":" + DEFAULT_HTTPS_PORT);
            }
            else {
                parameters.setUrlStr(url.substring(0, urlEnd) + ":" + DEFAULT_HTTPS_PORT + 
                        url.substring(urlEnd));
            }
            return;
        }
    }

    /**
     * 初始化http的User-Agent
     */
    private void disposeUserAgent() {
        // Builds the default from maker and model only when nothing was set, so a value from
        // setUserAgent takes precedence.
        if (null == userAgent) {
            userAgent = new StringBuilder("Android;DeviceId:");
            userAgent.append(DeviceInfo.getManufacturer());
            userAgent.append(" ");
            userAgent.append(DeviceInfo.getModel());
            userAgent.append(";");            
        }        
    }
    
    public void launch() {
        Thread httpThread = new Thread() {
            
            public void run() {
                HttpUriRequest clientRequest = null;
                // Only GET and POST are built; any other method reports a request error and ends
                // the thread.
                if(parameters.getHttpMethod() == HttpParameters.GET) {
                    clientRequest = new HttpGet(parameters.getUrlStr());
                } else if (parameters.getHttpMethod() == HttpParameters.POST) {
                    clientRequest = new HttpPost(parameters.getUrlStr());
                    if (parameters.getPostData() != null) {
                        ((HttpPost)clientRequest).setEntity(new ByteArrayEntity(parameters.getPostData()));
                    }
                } else {
                    doHttpCallBack(parameters.getSessionHandle(), XF_HTTP_REQUEST_ERROR, parameters.getNotifyCallBack());
                    return;
                }

                String headerOfKey = null;
                HashMap<String, String> params = parameters.getHeaders();
                if(params != null) {
                    Iterator<String> headerNameIt = params.keySet().iterator();
                    while(headerNameIt.hasNext()) {
                        headerOfKey = headerNameIt.next();
                        // A caller's Content-Length is left to the client to derive from the
                        // entity, and the caller's User-Agent is replaced by the two headers added
                        // below.
                        if (!headerOfKey.equals(HTTP.CONTENT_LEN) 
                                && !headerOfKey.equals(USER_AGENT_NAME)) {
                            clientRequest.addHeader(headerOfKey, params.get(headerOfKey));
                        }
                    }
                }
                //设置User-Agent
                disposeUserAgent();
                clientRequest.addHeader(USER_AGENT_NAME, userAgent.toString());
                clientRequest.addHeader(USER_AGENT_BACKUP, userAgent.toString());

                try {
                    // The handler does all response work; the returned value is discarded.
                    httpClient.execute(clientRequest, new ByteArrayResponseHandler());
                } catch (NullPointerException e){
                    //出现空指针异常时,这里再请求一次
                    try {
                        // A NullPointerException gets exactly one retry with the same request; a
                        // second failure of any kind reports a request error.
                        httpClient.execute(clientRequest, new ByteArrayResponseHandler());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        Log.d("xface", exception + "  URL:" + parameters.getUrlStr());
                        doHttpCallBack(parameters.getSessionHandle(), XF_HTTP_REQUEST_ERROR, parameters.getNotifyCallBack());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("xface", e + "  URL:" + parameters.getUrlStr());
                    doHttpCallBack(parameters.getSessionHandle(), XF_HTTP_REQUEST_ERROR, parameters.getNotifyCallBack());
                }
            }
                
        };
        
        // Blocks the caller up to 60 s so the proxy flag set by GPRS initialisation is final
        // before it is read.
        DataNetworkUtils.waitInitGprsFinished();
        
        // The forced WAP flag uses a fixed proxy host and port; otherwise the system proxy is used
        // when needed and set, and with no proxy needed any earlier one is removed.
        if(DataNetworkUtils.needUseWapApnForce) {
            Log.i("xface", "Set proxy for http connection!");
            String host = "10.0.0.172";
            int port = 80; 
            HttpHost proxy = new HttpHost(host, port);
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        } else if (DataNetworkUtils.needSetProxy()) {
            Log.i("xface", "Set proxy for http connection!");
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            if ((host != null) && (port != -1)) {
                HttpHost proxy = new HttpHost(host, port);
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        } else {
            //当前网络无需代理(如已切换到WIFI),去掉之前设置的代理
            httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }

        // Started only after the proxy is configured, so the request sees the chosen route.
        httpThread.start();
    }
    
    /**
     * 获得http请求的响应流中的数据
     * 调用该函数后才会阻塞
     * @param data
     * @return if success return the length of the data, otherize return error masks like XF_INTERNET_READ_ERROR
     */
    public int read(byte[] data) {
        int returnVal = 0;
        if(!dataReceived) {
            returnVal =  XF_INTERNET_READ_PENDING;
        }
        else {
            // No stream after receipt means either no body, which is complete, or failed
            // buffering, which is an error.
            if(null == inputStream) {
                return isReceiveDataError ? XF_INTERNET_READ_ERROR : XF_INTERNET_READ_COMPLETE;
            }
             try {
                 // Returns the count of bytes copied, which may be less than data.length.
                 returnVal =  inputStream.read(data);
                 if(returnVal == -1) {
                     // At end of body the entity is released and 0 is returned, so the end is told
                     // apart from the pending value -1.
                     dataEntity.consumeContent();
                     returnVal =  XF_INTERNET_READ_COMPLETE;
                 }
            } catch (Exception e) {
                returnVal =  XF_INTERNET_READ_ERROR;
            }
        }
        return returnVal;
    }
    
    public byte[] getResponseHeader() {
        // Rebuilds the raw header block, each line ending in CRLF plus a blank line, e.g.
        // "HTTP/1.1 200 OK\r\nContent-Type: text/html\r\n\r\n"; only valid once the handler has
        // stored the response.
        ByteArrayBuffer buf = new ByteArrayBuffer(64);
        String lineEndTag = "\r\n";
        String headerLine = httpResponse.getStatusLine().toString() + lineEndTag;
        // Uses the platform default charset for the header text.
        byte[] byteTmp = headerLine.getBytes();
        buf.append(byteTmp, 0, byteTmp.length);//首行
        
        org.apache.http.Header[] headers = httpResponse.getAllHeaders();
        for(org.apache.http.Header header : headers) {
            headerLine = header.toString() + lineEndTag;
            byteTmp = headerLine.getBytes();
            buf.append(byteTmp, 0, byteTmp.length);
        }
        byteTmp = lineEndTag.getBytes();
        buf.append(byteTmp, 0, byteTmp.length);
        
        return buf.toByteArray();
    }
    
    /**
     * 关闭http连接,释放空闲连接
     */
    public void close() {
        Log.d("xface", "HttpConnection close()!");
        // The flag is set first so callbacks still coming from the request thread are dropped;
        // pooled connections idle for over 3 s are then closed across the shared client.
        this.doesClosed = true;
        httpClient.getConnectionManager().closeIdleConnections(3, TimeUnit.SECONDS);
    }
    
    /**
     * Replaces the shared agent for all later requests from every instance.
     */
    public static void setUserAgent(String ua) {
        userAgent = new StringBuilder(ua);
    }
    
    /**
     * 执行底层http回调函数, 若已调用close()函数,则不回调
     * @param httpSession
     */
    public void doHttpCallBack(int httpSession, int status, int callback) {
        if (false == doesClosed) {
            httpCallBack(httpSession, status, callback);
        }
    }
    
    /**
     * Implemented in native code; the session handle and callback integers come from parameters
     * and pass through unchanged.
     */
    public native void httpCallBack(int httpSession, int status, int callback);
    
    /**
     * Runs on the request thread and hands the response to the outer instance through its fields.
     */
    class ByteArrayResponseHandler implements ResponseHandler<byte[]> {
        public byte[] handleResponse(final HttpResponse response) throws HttpResponseException, 
                                                                         IOException {
            int httpSession = parameters.getSessionHandle();
            int callBackFunc = parameters.getNotifyCallBack();
            
            httpResponse = response;
            // Reset before the header callback so read returns pending while the body is still
            // being buffered.
            dataReceived = false;
            doHttpCallBack(httpSession, XF_HTTP_HEADER_RECEIVED, callBackFunc);
            dataEntity = httpResponse.getEntity();
           
            isReceiveDataError = false;
            if(null != dataEntity) {
                try {
                    //handler返回后httpClient会消费掉响应实体,先把响应体读入内存,供之后read()读取
                    dataEntity = new BufferedHttpEntity(dataEntity);
                    inputStream = dataEntity.getContent();
                } catch (IOException ex) {
                    inputStream = null;
                    Log.d("xface", ex.getMessage());
                    isReceiveDataError = true;
                }
            } else {
                inputStream = null;
            }
        
            // Set only after inputStream and the error flag, so read sees a final state.
            dataReceived = true;
            doHttpCallBack(httpSession, XF_HTTP_RESPONSE_RECEIVED, callBackFunc);
            // The body reaches callers through read, not through this return value.
            return null;
        }      
    } 
}
