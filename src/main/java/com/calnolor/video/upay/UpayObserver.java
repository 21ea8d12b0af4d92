/*
 * Bridges Lua payment requests to the UnionPay plugin. execute either fetches a transaction number
 * (tn) over HTTP, takes one supplied by Lua, or opens a separate launch activity. Both payment
 * paths show a progress dialog and post the tn to mHandler, which dismisses the dialog and either
 * reports a failure or calls UPPayAssistEx.startPay. The outcome arrives later through
 * onPayResult, which answers the Lua callback stored in payCallbackId.
 */
package com.calnolor.video.upay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talridex.activity.LaunchActivity;
import com.unionpay.UPPayAssistEx;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * getInstance hands out a shared instance, but the constructor is public. Each instance reads
 * VenusActivity.appActivity when it is created, so that activity must already be set.
 */
public class UpayObserver extends LuaContent {
	private final static String ACTION_TnStartPayByUpayJar = "tnStartPayByUpayJar"; 
	private final static String ACTION_StartPayByJar = "startPayByJar"; 
	private final static String ACTION_StartBusinessCircle = "startUpayBusinessCircle"; 
	
	/**
	 * Return codes of UPPayAssistEx.startPay. Only -1 and 2 are checked, and both lead to the
	 * install prompt.
	 */
	private static final int PLUGIN_VALID = 0;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private ProgressDialog mLoadingDialog = null;
	/**
	 * Passed unchanged as the last argument of startPay.
	 */
	private String mMode = "00";
	private static final String TN_URL_01 = "http://222.66.233.198:8080/sim/gettn";

	private static UpayObserver instance = null;
	
	public Context m_context = null;
	/**
	 * Both pay actions set this and onPayResult reads it. A second pay request made before the
	 * first result arrives overwrites it.
	 */
	private String payCallbackId = null;
	

    /**
     * Lazy and unsynchronized, so the first call should come from a single thread.
     */
    public static UpayObserver getInstance() {
    	if (instance == null) {
    		instance = new UpayObserver();
    	}
    	return instance;    	
    }
    
		public UpayObserver(){
		m_context = VenusActivity.appActivity;

	}
		@Override
		public LuaResult execute(String action, JSONArray args, String callbackId) {
			LuaResult.Status status = LuaResult.Status.OK;
			String result="";
			LuaResult luaResult=null;
			Log.d("UpayObserver", "action ="+action); 
			try {
				if (action.equals(ACTION_StartPayByJar)) {
					payCallbackId = callbackId;
					startPayByJar();
				}
				else if (action.equals(ACTION_StartBusinessCircle)) {
					// Leaves payCallbackId untouched, so no result is sent back to Lua for this
					// action.
					startUpayBusinessCircle(args.getString(0));
				}
				else if (action.equals(ACTION_TnStartPayByUpayJar)) {
					payCallbackId = callbackId;
					tnStartPayByUpayJar(args.getString(0));
				}
				else
					luaResult = new LuaResult(status, result);
			} catch (JSONException e) {
				luaResult = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
			}
			
			return luaResult;
			
		}

		@Override
		public boolean isSynch(String action) {
			return false;
		}

	public void startPayByJar() {
		Log.d("UpayObserver", "startPayByJar=========="); 
		mLoadingDialog = ProgressDialog.show(m_context, "", "正在努力的获取tn中,请稍候...",true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d("UpayObserver", "Runnable=run=========="); 
				String tn = null;
				InputStream is;
				try {
					String url = System.getProperty("upay.tn_url", TN_URL_01); // 设置 upay.tn_url 可改用别的 tn 服务器
					URL myURL = new URL(url);
					URLConnection ucon = myURL.openConnection();
					// This sets only the connect timeout, 120000 ms, which is two minutes. Reads
					// use the connection's default.
					ucon.setConnectTimeout(120000);
					is = ucon.getInputStream();
					int i = -1;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while ((i = is.read()) != -1) {
						baos.write(i);
					}

					// Decodes with the platform default charset. If any step above throws, tn
					// stays null and the handler shows the network error dialog.
					tn = baos.toString();
					is.close();
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Hands the result from this worker thread to the handler's thread, where dialogs
				// can be shown.
				Message msg = mHandler.obtainMessage();
				msg.obj = tn;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	// 银联支付插件的结果（VenusActivity 收到 requestCode 10）交回 Lua：success、fail 或 cancel
	public void onPayResult(Intent data) {
		// A null intent is reported as "cancel". Otherwise the pay_result extra is passed through
		// unchanged, which gives null if the extra is absent.
		String result = data == null ? "cancel" : data.getStringExtra("pay_result");
		LuaManager.getInstance().nativeAsyncRet(payCallbackId, new LuaResult(LuaResult.Status.OK, result).getJSONString());
	}

	public void startUpayBusinessCircle(String id) {
    	Log.d("UpayObserver", "startBusinessCircle=========="+id); 
    	String packageName = VenusActivity.appActivity.getPackageName();
        Intent intent = new Intent(VenusActivity.appActivity, LaunchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PackageName", packageName);
        // The string is built by concatenation; for id 42 the user part reads user: {id: '42'}.
        bundle.putString("Parameter", "{protocolVersion:'1.0',parameters: {invoker: {scheme: 'com.talridex.xface',name: 'startApp'},user: {id: '"+id+"'}}}");
        intent.putExtras(bundle);
        VenusActivity.appActivity.startActivity(intent);
	}
	

	public void tnStartPayByUpayJar(String tn) {
		Log.d("UpayObserver", "tnStartPayByUpayJar=========="+tn); 
		// Skips the HTTP fetch. An empty tn from Lua gets the same error dialog as a failed
		// download.
		mLoadingDialog = ProgressDialog.show(m_context, "", "正在努力加载中,请稍候...",true);
		Message msg = mHandler.obtainMessage();
		msg.obj = tn;
		mHandler.sendMessage(msg);
	}
	
	
	
	/**
	 * The no-argument constructor binds this handler to the Looper of the thread that builds the
	 * instance, and handleMessage runs on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d("UpayObserver", "handleMessage=999==" + msg.obj);
			// Both senders show mLoadingDialog before posting, so it is set by the time a message
			// arrives here.
			if (mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
			// Null covers a failed download. Length 0 covers an empty response or an empty tn.
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
				builder.setTitle("错误提示");
				builder.setMessage("网络连接失败,请重试!");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				String tn = (String)msg.obj;
				int ret = UPPayAssistEx.startPay(VenusActivity.appActivity, null, null, tn, mMode);
				// Any other return value, including 0, shows no dialog and is only logged below.
				if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
					Log.e("UpayObserver", " plugin not found or need upgrade!!!");
					AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
					builder.setTitle("提示");
					builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {			
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only starts the plugin install; the payment is not retried
							// afterwards.
							UPPayAssistEx.installUPPayPlugin(m_context);
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
				
				
				Log.e("UpayObserver", "" + ret);
			}
		}
	};
	

};
