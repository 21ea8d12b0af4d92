/*
 * Dispatches calls from the Lua engine to Java plugins registered by simple class name, running
 * each call on the main thread and blocking the caller until it finishes. exec wraps the lookup
 * and execute in a FutureTask, runs it inline when already on the main thread and otherwise posts
 * it to the main handler, then waits on it. Results travel as JSON strings, and nativeAsyncRet
 * carries later results back by callback ID.
 */
package com.calnolor.video.luatojava;

import android.os.Handler;
import android.os.Looper;

import com.calnolor.video.Util;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;

// Lua 引擎到 Java 插件的入口：插件按类名登记，Lua 调用在 UI 线程上执行（插件会弹对话框）
public class LuaManager
{
	private static LuaManager instance = null;
	private final HashMap<String, LuaContent> plugins = new HashMap<String, LuaContent>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static LuaManager getInstance()
	{
		if (instance == null)
		{
			instance = new LuaManager();
		}
		return instance;
	}

	// 异步结果交回 Lua
	public native void nativeAsyncRet(String callbackId, String resultJson);

	public void addPlugin(LuaContent plugin)
	{
		// A second plugin of the same class replaces the first.
		plugins.put(plugin.getClass().getSimpleName(), plugin);
	}

	// Lua 引擎调用：插件名, 动作, JSON 参数数组, 回调ID；返回结果的 JSON 串（插件可不给结果：null）
	public String exec(final String service, final String action, final String args, final String callbackId)
	{
		Util.Trace("[LuaManager]...exec " + service + "." + action + " " + args + " " + callbackId);
		FutureTask<String> task = new FutureTask<String>(new Callable<String>()
		{
			@Override
			public String call()
			{
				LuaContent plugin = plugins.get(service);
				if (plugin == null)
				{
					return new LuaResult(LuaResult.Status.CLASS_NOT_FOUND_EXCEPTION).getJSONString();
				}
				LuaResult result;
				try
				{
					result = plugin.execute(action, new JSONArray(args), callbackId);
				}
				catch (JSONException e)
				{
					result = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
				}
				// A plugin returning null yields a null string, meaning no immediate result.
				return result == null ? null : result.getJSONString();
			}
		});
		// Running inline on the main thread avoids posting to its own queue and then waiting on
		// it, which would never finish.
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			task.run();
		}
		else
		{
			mHandler.post(task);
		}
		try
		{
			return task.get();
		}
		catch (Exception e)
		{
			// An exception thrown by the plugin, or an interrupted wait, reaches the Lua caller as
			// an unchecked exception.
			throw new RuntimeException(e);
		}
	}
}
