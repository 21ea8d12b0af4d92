/*
 * Lazily creates one shared instance and passes each posted event, with the bundle's route string,
 * to native code; a bundle with no route passes null.
 */
package com.calnolor.video.connection;

import android.os.Bundle;

// 系统连接管理：把连接事件交给 Venus 引擎
public class SystemConnectionManager
{
	private static SystemConnectionManager instance = null;

	public static SystemConnectionManager getInstance()
	{
		if (instance == null)
		{
			instance = new SystemConnectionManager();
		}
		return instance;
	}

	// 事件0：按媒体 URL 切换路由（"route"）
	public void PostEvent(int event, Bundle data)
	{
		nativePostEvent(event, data.getString("route"));
	}

	private native void nativePostEvent(int event, String route);
}
