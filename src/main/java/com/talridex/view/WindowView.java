/*
 * A focusable RGBA_8888 SurfaceView that passes every touch and key event to EventDispatcher and
 * consumes them. When the surface changes, it has the attached BrowserGraphics flush the whole
 * screen. Native startup goes through the static launcher method, and the holder is exposed for
 * drawing.
 */
package com.talridex.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talridex.event.EventDispatcher;
import com.talridex.graphics.BrowserGraphics;

/**
 * 窗口的主界面<br/>
 */
public final class WindowView extends SurfaceView implements SurfaceHolder.Callback {
	private BrowserGraphics browserGraphics;
	private SurfaceHolder holder;

	public WindowView(Context context) {
		super(context);
		this.setOnKeyListener(keyListener);
		this.setFocusable(true);
		this.holder = this.getHolder();
		holder.addCallback(this);
		this.holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);// 设置画面模式
		this.holder.setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	    // Graphics may not be attached yet when the first surface change arrives.
	    if (browserGraphics != null) {
	        browserGraphics.flushFullScreen();
	    }
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void setBrowserGraphics(BrowserGraphics graphics) {
		this.browserGraphics = graphics;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    EventDispatcher.writePenBuffer(event);
		// Returning true consumes every touch, so the default handling is skipped.
		return true;
	}

	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
		    EventDispatcher.writeKeyBuffer(keyCode, event);
			// Every key is consumed, including ones the system would otherwise handle.
			return true;
		}
	};

	/**
	 * @return 返回持有的SurfaceHolder对象
	 */
	public SurfaceHolder getSurfaceHolder() {
		return holder;
	}

	/**
	 * 底层启动入口
	 */
	public native static void launcher(String launchUrl, String preferenceDir,
                        boolean needInitEngine, boolean encrypted,
                        boolean useSingleFile);
	
	public void recyle() {
        // Requires setBrowserGraphics to have been called first.
        browserGraphics.recyle();
    }
}
