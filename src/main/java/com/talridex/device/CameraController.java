/*
 * Lazily created singleton that drives camera capture for native callers. setWindow places a
 * PreviewView inside the launch activity's container, and captureImage, startVideoCapture and
 * stopVideoCapture hand their work to that view on the UI thread. Still frames come back through
 * onPictureTaken, which scales, encodes and writes them, then reports the saved path through the
 * native cameraCaptureCallback when a nonzero handle was set. The format, resolution and quality
 * setters store state that is read later: picture format and size here, and video format, size and
 * quality in static fields of PreviewView. setWindow has to run before the capture calls, because
 * they use the preview it creates.
 */
package com.talridex.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.talridex.activity.LaunchActivity;
import com.talridex.base.BaseConstant;
import com.talridex.view.PreviewView;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CameraController implements Camera.PictureCallback, BaseConstant {

	public static final int XF_CAMERA_MIN = 0;
	public static final int XF_CAMERA_MID = 1;
	public static final int XF_CAMERA_MAX = 2;
	public static final int PICTUREMODE = 0;
	public static final int VIDEOMODE = 1;
	

	private static CameraController controller = null;

	private String imagePath;
	private String videoFilePath;
	private boolean isLowResolution;
	private int cameraCaptureCallback;
	
	private Activity activity;
	private PreviewView preview;
	private ViewGroup viewContainer;
	private static String pictureFormat;
	private static String videoFormat;
	private Camera.Size pictureSize;
	private int maxDuration;

	private int x;
	private int y;
	private int w;
	private int h;

	/**
	 * The activity is taken from LaunchActivity once, when the instance is first created, and
	 * every later call reuses it.
	 */
	public static CameraController getInstance() {
        if (controller == null) {
            controller = new CameraController();
            controller.activity = LaunchActivity.getInstance();
        }
        return controller;
    }
	
	/**
	 * 设置预览窗参数
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void setWindow(int x, int y, int w, int h) {
		// The bounds go into fields rather than being captured by the runnable, so the UI-thread
		// code reads whatever values are latest when it actually runs.
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		//在UI主线程中创建PreviewView
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LaunchActivity activity = LaunchActivity.getInstance();
				viewContainer = activity.getViewContainer();
				// The first call creates the view. Later calls detach the same view and re-add it
				// with the new bounds, so only one preview instance exists.
				if (null == preview) {
					preview = new PreviewView(activity);
				} else {
					viewContainer.removeView(preview);
				}
				viewContainer.addView(preview, new AbsoluteLayout.LayoutParams(CameraController.this.w,
						CameraController.this.h, CameraController.this.x, CameraController.this.y));
			}
		});

	}
	
	/**
	 * Camera拍照
	 * path:保存图像路径
	 * isLowResolution:是否低分辨率
	 */
	public void captureImage(String path, boolean isLowResolution) {
		this.imagePath = path;
	    if (pictureFormat != null) {
			// A picture format set through setMediaFormat replaces the caller's extension. For
			// example, photo.bmp with format png becomes photo.png.
			this.imagePath = changeSuffix(path, pictureFormat);
		}
		this.isLowResolution = isLowResolution;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This controller is passed as the picture callback, so the captured data arrives
				// in onPictureTaken.
				preview.capture(CameraController.this);
			}
		});
	}
	
	/**
	 * 拍照完成将结果通知L层
	 */
	public void setCameraCaptureCallback(final int function){
		// Zero means no callback. onPictureTaken notifies native code only for a nonzero handle,
		// and startVideoCapture forwards the value to the preview.
		cameraCaptureCallback = function;
	}
	
	/**
	 * 释放Camera
	 */
	public void releaseCamera(){
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// This only detaches the view from its container. The preview field keeps the
				// view, and the next setWindow re-adds it.
				viewContainer.removeView(preview);
			}
		});
	}

	/**
	 * 开始录像
	 * @param path
	 * @param maxDuration
	 */
	public void startVideoCapture(String path,int maxDuration){
		this.videoFilePath = path;
		if(videoFormat != null){
			this.videoFilePath = changeSuffix(path, videoFormat);
		}
		this.maxDuration = maxDuration;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The callback handle and the path are read when the runnable runs, so calls made
				// before that point take effect.
				preview.startVideoCapture(cameraCaptureCallback, videoFilePath, CameraController.this.maxDuration);
				
			}
		});
	}
	/**
	 * 结束录像
	 */
	public void stopVideoCapture(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				preview.stopVideoCapture();
			}
		});
	}

	public native void cameraCaptureCallback(int function, String ImagePath);

	Bitmap.CompressFormat compressFormat;
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The preview is restarted first, so the camera view resumes while the file is being
		// encoded and written.
		camera.startPreview();
		BufferedOutputStream bos = null;
		Bitmap pictureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// The image is scaled only when setResolution has set a picture size; otherwise the
		// decoded size is kept. Passing false turns off filtering during scaling.
		if (pictureSize != null) {
			pictureBitmap = Bitmap.createScaledBitmap(pictureBitmap, pictureSize.width, pictureSize.height, false);
		}
		compressFormat = Bitmap.CompressFormat.JPEG;
		// The extension picks the encoder. .png or .PNG selects PNG, and .jpg or .JPG keeps JPEG.
		// Any other suffix is rewritten to jpg so the name matches the JPEG data, for example
		// shot.bmp becomes shot.jpg.
		if(imagePath.endsWith(".png") || imagePath.endsWith(".PNG")){
			compressFormat = Bitmap.CompressFormat.PNG;
		} else if (!(imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG"))) {
			imagePath = changeSuffix(imagePath, "jpg");
		}
		try {
			bos = new BufferedOutputStream(new FileOutputStream(imagePath));
			// Low resolution lowers only the compression quality, from 80 to 40; the pixel size
			// stays the same.
			int quality = isLowResolution ? 40 : 80;
			pictureBitmap.compress(compressFormat, quality, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			e.printStackTrace();
			return;
		}
		if (cameraCaptureCallback != 0) {
			cameraCaptureCallback(cameraCaptureCallback, imagePath);
		}
	}

	/**
	 * Returns 0 on success. Returns -1 for an unknown mode or for a video extension other than mp4
	 * or 3gp. Picture extensions are stored without any check.
	 */
	public int setMediaFormat(int mode, String ext) {
		switch (mode) {
		case PICTUREMODE:
			pictureFormat = ext;
			break;
		case VIDEOMODE:
			if(ext.equals("mp4")){
				videoFormat = ext;
				PreviewView.VideoOutPutFormat = MediaRecorder.OutputFormat.MPEG_4;
			}else if(ext.equals("3gp")){
				videoFormat = ext;
				PreviewView.VideoOutPutFormat = MediaRecorder.OutputFormat.THREE_GPP;
			}else{
				return -1;
			}
			break;
		default:
			return -1;
		}
		return 0;
	}

	/**
	 * For pictures, the first call builds a Camera.Size from the preview's camera and later calls
	 * change that same object, so a preview must already exist. Video sizes go to PreviewView's
	 * static fields instead.
	 */
	public int setResolution(int mode, int w, int h) {
		switch (mode) {
		case CameraController.PICTUREMODE: // 拍照
			Camera camera = preview.getCamera();
			if(pictureSize == null){
				pictureSize = camera.new Size(w,h);
			} else {
				pictureSize.height = h; // 图片的高度
				pictureSize.width = w; // 图片的宽度
			}
			break;
		case CameraController.VIDEOMODE: // 录像
			PreviewView.videoHeight = h;
			PreviewView.videoWidth = w;
			break;
		default:
			return -1;
		}
		return 0;
	}
	/**
	 * Each level sets PreviewView.quality and a matching video size, for example XF_CAMERA_MID
	 * gives 1024x768. Any other value returns -1 and changes nothing.
	 */
	public int setQuality(int quality) {
		switch (quality) {
		case CameraController.XF_CAMERA_MIN:
			PreviewView.quality = XF_CAMERA_MIN;
			setHeightAndWidth(640, 480);
			break;
		case CameraController.XF_CAMERA_MID:
			PreviewView.quality = XF_CAMERA_MID;
			setHeightAndWidth(1024, 768);
			break;
		case CameraController.XF_CAMERA_MAX:
			PreviewView.quality = XF_CAMERA_MAX;
			setHeightAndWidth(1600, 1200);
			break;

		default:
			return -1;
		}
		return 0;
	}

	private void setHeightAndWidth(int w, int h) {
		PreviewView.videoHeight = h;
		PreviewView.videoWidth = w;

	}


	/**
	 * 将文件的后缀名修改为ext
	 * @param path
	 * @param ext
	 * @return 修改后的文件路径
	 */
	public String changeSuffix(String path, String ext) {
		// A dot counts as the start of an extension only if it comes after the last slash. For
		// example, /a/b.c/file with mp4 gives /a/b.c/file.mp4, and /a/x.jpg with png gives
		// /a/x.png.
		int dot = path.lastIndexOf('.');
		String prefix = dot > path.lastIndexOf('/') ? path.substring(0, dot + 1) : path + ".";
		return prefix + ext;
	}
}
