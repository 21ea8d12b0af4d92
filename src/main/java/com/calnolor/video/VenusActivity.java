/*
 * Hosts the native engine: loads its library, lays a display-sized engine surface and a hidden
 * one-pixel video view into an absolute layout, and registers the Lua plugins. Native code calls
 * the java*, JavaCreateElement and move methods, which forward video commands to the MediaView on
 * the UI thread. The static fields stay null until onCreate runs, and onActivityResult routes
 * results of plugin-started activities by request code.
 */
package com.calnolor.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.bestpay.plugin.Plugin;
import com.calnolor.video.bestpay.Bestpay;
import com.calnolor.video.call.CallObserver;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.Utils;
import com.calnolor.video.umeng.UmengObserver;
import com.calnolor.video.upay.UpayObserver;

// Venus 引擎的宿主 Activity：引擎画在 venusView 上，播放器的视频窗口是 videoview
public class VenusActivity extends Activity
{
	/**
	 * Runs once when the class loads, so the native methods are bound before any instance uses
	 * them.
	 */
	static
	{
		System.loadLibrary("venus");
	}

	public static Activity appActivity = null;
	public static MediaView videoview = null;
	private static VenusActivity instance = null;

	public View venusView = null;
	public Surface mSurface = null;
	/**
	 * Built on the main looper, so anything posted to it runs on the UI thread whichever thread
	 * posts it.
	 */
	public Handler venusEventHandler = new Handler(Looper.getMainLooper());
	public boolean mHaveStatusBar = true;
	private UpayObserver upayObserver = null;

	public static VenusActivity getInstance()
	{
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		appActivity = this;

		AbsoluteLayout layout = new AbsoluteLayout(this);
		venusView = new SurfaceView(this);
		// Sized from the display metrics at 0,0, so the engine surface covers the whole display.
		layout.addView(venusView, new AbsoluteLayout.LayoutParams(javaGetRenderWidth(), javaGetRenderHeight(), 0, 0));
		videoview = new MediaView(this, this);
		videoview.setVisibility(View.INVISIBLE);
		layout.addView(videoview, new AbsoluteLayout.LayoutParams(1, 1, 0, 0));
		setContentView(layout);

		// Each plugin is stored under its simple class name, which is the service name Lua passes
		// to LuaManager.exec.
		LuaManager.getInstance().addPlugin(new Utils());
		LuaManager.getInstance().addPlugin(new UmengObserver());
		// Held in a field so onActivityResult can give payment results to this same registered
		// instance.
		upayObserver = new UpayObserver();
		LuaManager.getInstance().addPlugin(upayObserver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Util.Trace("onActivityResult " + requestCode + " " + resultCode);
		if (requestCode == 101)	// CallObserver 拨出的电话
		{
			CallObserver.getInstance(this).callback();
		}
		else if (requestCode == Plugin.REQUEST_CODE)	// 翼支付插件的支付结果
		{
			Bestpay.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == 10)	// 银联支付插件的支付结果
		{
			upayObserver.onPayResult(data);
		}
	}

	// 以下由引擎调用

	public int javaGetRenderWidth()
	{
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int javaGetRenderHeight()
	{
		return getResources().getDisplayMetrics().heightPixels;
	}

	public int javaGetSurfaceViewWidth()
	{
		return venusView.getWidth();
	}

	public void setBarVisibility(boolean show)
	{
		// Showing the bar clears the full-screen window flag; hiding it sets the flag.
		if (show)
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	// 视频窗口命令（MediaView.Enum_CmdType_MP_*），在 UI 线程上执行
	public int JavaCreateElement(final int cmd, final String title, final int width, final int height, final int x, final int y)
	{
		// Queued, not awaited: the returned 0 never carries the command's outcome.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				videoview.mediaControl(cmd, title, width, height, x, y);
			}
		});
		return 0;
	}

	public SurfaceView getSurfaceView()
	{
		return videoview;
	}

	public void sendMoveWindowMessage(int left, int top, int width, int height)
	{
		// The window is moved twice, by a queued MoveWindow command and directly on the view; off
		// the UI thread the direct call can run before the command.
		JavaCreateElement(MediaView.Enum_CmdType_MP_MoveWindow, "PlayerSYS::MoveWindow", width, height, left, top);
		videoview.sendMoveWindowMessage(left, top, width, height);
	}

	public void javaSetMediaplayerType(int type)
	{
		videoview.MEDIA_PLAYER_TYPE = type;
	}

	// Venus 引擎
	public native void nativeupdatesurface();

	public native void nativesendevent(int event, int param1, int param2);

	// TMPC 播放器
	public native int tmpcGetPlayerState(int playerHandle);

	public native boolean tmpcBeginShow();

	public native boolean tmpcEndShow();

	public native int tmpcGetRawPicture(int[] pixels, int size);
}
