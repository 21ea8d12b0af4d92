/*
 * Maps action names coming through the LuaContent bridge onto MobclickAgent page and event
 * statistics calls. The first JSON argument is always the page or event name, and onEventProperty
 * adds a second argument of key/value pairs. The context is taken from VenusActivity.appActivity
 * when the observer is constructed, so that activity must already be set. Any exception raised
 * while reading arguments or calling the agent becomes a JSON_EXCEPTION result.
 */
package com.calnolor.video.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import java.util.HashMap;

import org.json.JSONArray;

public class UmengObserver extends LuaContent {
	private final static String ACTION_OnPageStart = "onPageStart"; 
	private final static String ACTION_OnPageEnd = "onPageEnd"; 
	private final static String ACTION_OnEvent = "onEvent"; 
	private final static String ACTION_OnEventBegin = "onEventBegin"; 
	private final static String ACTION_OnEventEnd = "onEventEnd"; 
	private final static String ACTION_OnEventProperty = "onEventProperty"; 
	private static UmengObserver instance = null;
	
	/**
	 * Captured once at construction; a later change to VenusActivity.appActivity is not seen by
	 * this instance.
	 */
	public Context m_context = null;
    public static UmengObserver getInstance() {
    	if (instance == null) {
    		instance = new UmengObserver();
    	}
    	return instance;    	
    }
    
		public UmengObserver(){
		m_context = VenusActivity.appActivity;

	}
		@Override
		public LuaResult execute(String action, JSONArray args, String callbackId) {
			// Only onEventProperty and unrecognised actions build an OK result with an empty
			// string; the other five recognised actions return luaResult as still null.
			LuaResult.Status status = LuaResult.Status.OK;
			String result="";
			LuaResult luaResult = null;
			Util.Trace("action ="+action);
			try {
				
				if (action.equals(ACTION_OnPageStart)) {
					Util.Trace("action===ACTION_OnPageStart");
					MobclickAgent.onPageStart(args.getString(0)); // 手动统计页面
				}
				
				else if (action.equals(ACTION_OnPageEnd)) {
					Util.Trace("action===ACTION_OnPageEnd");
					MobclickAgent.onPageEnd(args.getString(0)); 
				}
				else if (action.equals(ACTION_OnEvent)) {
					Util.Trace("action===ACTION_OnEvent");
					MobclickAgent.onEvent(m_context, args.getString(0)); 
				}
				
				else if (action.equals(ACTION_OnEventBegin)) {
					Util.Trace("action===ACTION_OnEventBegin");
					MobclickAgent.onEventBegin(m_context, args.getString(0)); 
				}
				else if (action.equals(ACTION_OnEventEnd)) {
					Util.Trace("action===ACTION_OnEventEnd");
					MobclickAgent.onEventEnd(m_context, args.getString(0)); 
				}
				else if (action.equals(ACTION_OnEventProperty)) {
					Util.Trace("action===ACTION_OnEventProperty");
					HashMap map = new HashMap();
					// 参数格式为 key;value;key;value...
					final String[] keysAndValues = args.getString(1).split(";");
		    		// Pairs are read two at a time up to length-1. For example, "a;1;b;2" gives
		    		// {a=1, b=2}, and "a;1;b" gives {a=1} because the unpaired trailing key is
		    		// dropped.
		    		for (int i=0,ilen = keysAndValues.length; i<ilen-1; i+= 2) {
		    			map.put(keysAndValues[i], keysAndValues[i+1]);
		    		}
					MobclickAgent.onEvent(m_context, args.getString(0),map); 
					luaResult = new LuaResult(status, result);
				}
				else
					luaResult = new LuaResult(status, result);
			} catch (Exception e) {
				// Catches, for example, the JSONException thrown when args has no element at index
				// 0 or 1.
				luaResult = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
			}
			
			return luaResult;
			
		}

		@Override
		public boolean isSynch(String action) {
			return false;
		}

}
