/*
 * Runs a barcode scan screen: the camera preview runs while single frames go to a background
 * decode thread, and the first decoded text is reported through Scaner before the screen closes.
 * Control loops on the main handler. RESTART_PREVIEW asks for one frame and an autofocus, each
 * failed decode asks for the next frame, and each finished autofocus schedules another 1.5 s
 * later. initCamera creates the camera and decode thread once a surface exists, and closeCamera
 * tears both down on pause. Back-key cancel and camera failure are reported too.
 */
package com.talridex.scaner;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码界面：相机预览帧交给解码线程，解出条码后把结果回调给引擎。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, Camera.AutoFocusCallback, Handler.Callback {
	private static final long AUTO_FOCUS_INTERVAL = 1500L;

	private static CaptureActivity instance = null;

	private CaptureLayout captureLayout;
	/**
	 * True between surfaceCreated and surfaceDestroyed, so onResume can open the camera at once
	 * when the surface survived a pause.
	 */
	private boolean hasSurface;
	private Camera camera;
	private boolean previewing;
	/**
	 * Read once in initCamera; every DECODE message carries these, because the decoder needs the
	 * frame's dimensions alongside the raw bytes.
	 */
	private int previewWidth;
	private int previewHeight;
	// 主线程：扫描流程的消息
	private Handler handler;
	// 请求了一帧预览时不为空，收到一帧后置空
	private Handler previewHandler;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		captureLayout = new CaptureLayout(this);
		setContentView(captureLayout);
		// Handler(this) binds to the main looper, so every scan step in handleMessage runs on the
		// UI thread.
		handler = new Handler(this);
		hasSurface = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = captureLayout.getSurfaceView().getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	@Override
	protected void onDestroy() {
		// A newer screen may already have replaced instance, so it is cleared only if it still
		// points here.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			callBack(ScanerState.SCANER_CANCEL, "");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 关闭扫码界面
	 */
	public static void closeScaner() {
		if (instance != null) {
			instance.finish();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * On an open or display failure, the partly opened camera is released, a failure is reported
	 * and the screen closes before any decode thread is started.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceHolder);
		} catch (Exception e) {
			e.printStackTrace();
			if (camera != null) {
				camera.release();
				camera = null;
			}
			callBack(ScanerState.SCANER_FAILURE, "");
			finish();
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;

		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper(), new DecodeCallback());
		camera.startPreview();
		previewing = true;
		handler.sendEmptyMessage(ScanerContstant.RESTART_PREVIEW);
	}

	private void closeCamera() {
		if (decodeHandler != null) {
			// QUIT queues behind any DECODE already waiting, so a frame in progress finishes
			// first; join then waits for the thread to end.
			decodeHandler.sendEmptyMessage(ScanerContstant.QUIT);
			try {
				decodeThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			decodeHandler = null;
			decodeThread = null;
		}
		// This runs after the join, so a result posted by the last decode and any pending
		// AUTO_FOCUS are dropped instead of touching a released camera.
		handler.removeCallbacksAndMessages(null);
		previewHandler = null;
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	/**
	 * 扫描流程（主线程）
	 */
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case ScanerContstant.AUTO_FOCUS:
			requestAutoFocus();
			break;
		case ScanerContstant.RESTART_PREVIEW:
			requestPreviewFrame();
			requestAutoFocus();
			break;
		case ScanerContstant.DECODE_SUCCEEDED:
			callBack(ScanerState.SCANER_SUCCESS, (String) message.obj);
			finish();
			break;
		case ScanerContstant.DECODE_FAILED:
			// 没有解出条码，继续取下一帧
			requestPreviewFrame();
			break;
		}
		return true;
	}

	private void requestPreviewFrame() {
		if (camera != null && previewing) {
			// Arms onPreviewFrame for one frame; the one-shot callback delivers a single frame per
			// request.
			previewHandler = decodeHandler;
			camera.setOneShotPreviewCallback(this);
		}
	}

	private void requestAutoFocus() {
		if (camera != null && previewing) {
			camera.autoFocus(this);
		}
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
		// Forwards only while a request is armed, then disarms, so at most one frame waits for
		// decoding and late frames after closeCamera are ignored.
		if (previewHandler != null) {
			previewHandler.obtainMessage(ScanerContstant.DECODE, previewWidth, previewHeight, data).sendToTarget();
			previewHandler = null;
		}
	}

	public void onAutoFocus(boolean success, Camera camera) {
		// The focus result is ignored; success or not, the next focus is scheduled, keeping a 1.5
		// s cycle while previewing.
		handler.sendEmptyMessageDelayed(ScanerContstant.AUTO_FOCUS, AUTO_FOCUS_INTERVAL);
	}

	private void callBack(int state, String text) {
		if (Scaner.isNotify) {
			Scaner.scanerCallBack(Scaner.scanerNotify, state, text);
		}
	}

	/**
	 * 解码线程
	 */
	private class DecodeCallback implements Handler.Callback {
		public boolean handleMessage(Message message) {
			switch (message.what) {
			case ScanerContstant.DECODE:
				decode((byte[]) message.obj, message.arg1, message.arg2);
				break;
			case ScanerContstant.QUIT:
				Looper.myLooper().quit();
				break;
			}
			return true;
		}

		private void decode(byte[] data, int width, int height) {
			Result rawResult = null;
			// The whole frame is the scan area, unmirrored; its first width*height bytes are read
			// as luminance.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// 这一帧里没有条码
			} finally {
				// Reset after every attempt, hit or miss, so reader state from one frame does not
				// carry into the next.
				multiFormatReader.reset();
			}
			if (rawResult != null) {
				handler.obtainMessage(ScanerContstant.DECODE_SUCCEEDED, rawResult.getText()).sendToTarget();
			} else {
				handler.sendEmptyMessage(ScanerContstant.DECODE_FAILED);
			}
		}
	}
}
