package com.calnolor.video.luatojava.base;

import org.json.JSONArray;

// Lua 插件的基类：LuaManager 按类名登记插件，把 Lua 的调用交给 execute
public abstract class LuaContent
{
	/**
	 * callbackId is passed through with the call; isSynch chooses how each action runs.
	 */
	public abstract LuaResult execute(String action, JSONArray args, String callbackId);

	// 是否同步执行
	public boolean isSynch(String action)
	{
		// By default no action is synchronous. Subclasses override this per action name.
		return false;
	}
}
