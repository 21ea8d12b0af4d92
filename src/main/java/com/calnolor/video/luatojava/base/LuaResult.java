/*
 * Pairs a status with a message and turns them into a JSON object whose status key holds the enum
 * name and whose message key holds the text; the one-argument form leaves the message empty.
 */
package com.calnolor.video.luatojava.base;

import org.json.JSONException;
import org.json.JSONObject;

// Lua 插件调用的结果，以 JSON 串交回 Lua
public class LuaResult
{
	public enum Status
	{
		OK, CLASS_NOT_FOUND_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION
	}

	private final Status status;
	private final String message;

	public LuaResult(Status status)
	{
		this(status, "");
	}

	public LuaResult(Status status, String message)
	{
		this.status = status;
		this.message = message;
	}

	public String getJSONString()
	{
		try
		{
			return new JSONObject().put("status", status.name()).put("message", message).toString();
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
