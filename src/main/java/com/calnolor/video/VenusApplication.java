/*
 * Sets up process-wide state when the application starts: the files directory path, and a
 * main-thread handler that passes each message's what code to the engine through the running
 * activity. Messages that arrive before any activity exists are logged and dropped.
 */
package com.calnolor.video;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class VenusApplication extends Application
{
	// 应用工作目录，以 "/" 结尾
	public static String appAbsPath = null;

	// 主线程上的应用消息（5：短信推荐内容已写入 smsrecommend.txt），转交给引擎
	public static Handler applicationHandler = null;

	@Override
	public void onCreate()
	{
		super.onCreate();
		appAbsPath = getFilesDir().getAbsolutePath() + "/";
		applicationHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				Util.Trace("applicationHandler...msg.what ==" + msg.what);
				VenusActivity venus = VenusActivity.getInstance();
				if (venus != null)
				{
					venus.nativesendevent(msg.what, 0, 0);
				}
			}
		};
	}
}
