/*
 * A SurfaceView that carries camera preview and video recording. The surface callbacks open the
 * camera, pick preview and picture sizes from static settings and start the preview; capture takes
 * a still through the caller's callback. startVideoCapture frees the preview camera and records to
 * a file with MediaRecorder. When recording ends through stopVideoCapture or the duration limit,
 * run passes the task id and file path to CameraController. quality and the video size are static,
 * shared by every instance and reset by each constructor.
 */
package com.talridex.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.talridex.activity.LaunchActivity;
import com.talridex.base.BaseConstant;
import com.talridex.device.CameraController;
import com.talridex.device.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class PreviewView extends SurfaceView
        implements BaseConstant, Runnable, SurfaceHolder.Callback {
    private MediaRecorder recorder;
    private Camera camera;
    /**
     * Task id from startVideoCapture; zero means run sends no callback.
     */
    private int cameraCaptureCallback;
    private String videoFilePath;
    /**
     * True only between a successful recorder start and a stop or the duration limit, so
     * stopVideoCapture never calls stop on an idle recorder.
     */
    private boolean videoCaptureInProgress;

    /**
     * Static, so a change affects every later recording; a requested file already ending in mp4 or
     * 3gp keeps its suffix whatever this format is.
     */
    public static int VideoOutPutFormat = MediaRecorder.OutputFormat.MPEG_4;
    public static int quality;
    public static int videoHeight;
    public static int videoWidth;
    public static int pictureHeight;
    public static int pictureWidth;
    public static final String MP4_SUFFIX = "mp4";
    public static final String THREEGP_SUFFIX = "3gp";
    /**
     * Found in the first surfaceChanged and then reused by every later instance for the preview
     * size.
     */
    private static Camera.Size defaultSupportSize = null;
    private static Camera.Size pictureSize = null;

    public PreviewView(Context context) {
        super(context);
        if (DeviceInfo.getApiLevel() <= Build.VERSION_CODES.DONUT) {
            VideoUtils1_4.initVideoView(this);
        } else {
            VideoUtils5_.initVideoView(this);
        }

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Push-buffer surfaces are the type older Android versions require for camera preview.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface buffer stays 100 by 100 whatever size the view is laid out at.
        holder.setFixedSize(100, 100);

        videoCaptureInProgress = false;
        // Each new instance overwrites the static settings, so values chosen for an earlier view
        // are lost.
        quality = CameraController.XF_CAMERA_MIN;
        videoHeight = 480;
        videoWidth = 640;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open with no argument opens the first back-facing camera and throws if another
        // client holds it.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException exception) {
            camera.release();
            exception.printStackTrace();
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        LaunchActivity act = LaunchActivity.getInstance();
        ViewGroup container = act.getViewContainer();
        View windowView = act.getView("WindowView");
        // Removing and re-adding the view named "WindowView" moves it to the end of the container,
        // so it is drawn above this preview surface.
        container.removeView(windowView);
        container.addView(windowView);

        Camera.Parameters params = camera.getParameters();
        if (defaultSupportSize == null) {
            if (DeviceInfo.getApiLevel() < Build.VERSION_CODES.ECLAIR) {
                defaultSupportSize = VideoUtils1_4.getDefaultCameraDefaultPreviewSize(camera);
            } else {
                defaultSupportSize = VideoUtils5_.getDefaultCameraDefaultPreviewSize(camera);
            }
        }

        List<Camera.Size> supportSizeList = null;
        if (DeviceInfo.getApiLevel() < Build.VERSION_CODES.ECLAIR) {
            supportSizeList = VideoUtils1_4.getDefaultCameraSupportedPictureSize(camera);
        } else {
            supportSizeList = VideoUtils5_.getDefaultCameraSupportedPictureSize(camera);
        }

        // quality: 0 = low, 1 = medium, 2 = high
        switch (quality) {
            case CameraController.XF_CAMERA_MIN:
                pictureSize = supportSizeList.get(0);
                break;
            case CameraController.XF_CAMERA_MID:
                pictureSize = supportSizeList.get(supportSizeList.size() / 2);
                break;
            case CameraController.XF_CAMERA_MAX:
                pictureSize = supportSizeList.get(supportSizeList.size() - 1);
                break;
        }

        params.setPictureSize(pictureSize.width, pictureSize.height);
        params.setPictureFormat(PixelFormat.JPEG);
        params.setPreviewSize(defaultSupportSize.width, defaultSupportSize.height);
        params.setPictureSize(pictureSize.width, pictureSize.height);
        // A raw driver parameter passed as a plain key and value string.
        params.set("orientation", "portrait");
        camera.setParameters(params);

        camera.startPreview();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // A null camera means startVideoCapture already released it for recording, so the recorder
        // is released instead.
        if (null != camera) {
            releaseCamera();
        } else {
            releaseMediaRecorder();
        }
    }

    private void releaseCamera() {
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void releaseMediaRecorder() {
        recorder.release();
        recorder = null;
    }

    /**
     * Does nothing while the camera is released, as during recording.
     */
    public void capture(Camera.PictureCallback photoCb) {
        Camera cm = camera;
        if (null != cm) {
            cm.takePicture(null, null, photoCb);
        }
    }

    public int startVideoCapture(int taskId, String file, int duration) {
        int rc = 0;
        if (null != camera) {
            // Frees the device so MediaRecorder can open the camera itself through
            // VideoSource.CAMERA.
            releaseCamera();
        }

        // endsWith checks only the last characters, so "clip.3gp" is kept while "clip.avi" goes to
        // changeSuffix with "mp4".
        if (!file.endsWith(MP4_SUFFIX) && !file.endsWith(THREEGP_SUFFIX)) {
            file = CameraController.getInstance().changeSuffix(file, MP4_SUFFIX);
        }

        cameraCaptureCallback = taskId;
        videoFilePath = file;
        File f = new File(file);
        File parentFile = f.getParentFile();
        parentFile.mkdirs();

        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // sizes, then prepare and start; a wrong order or a device error throws, which is
            // caught below and returns -1.
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(VideoOutPutFormat);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setPreviewDisplay(getHolder().getSurface());
            recorder.setVideoSize(videoWidth, videoHeight);
            recorder.setVideoFrameRate(15);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);
            // Seconds to milliseconds, so 10 becomes 10000; MediaRecorder treats zero or negative
            // as no limit.
            recorder.setMaxDuration(duration * 1000);
            recorder.setOutputFile(file);
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // At the limit the recorder has already stopped, so the flag is cleared to
                    // keep stopVideoCapture from stopping it again, and the callback runs on the
                    // listener's thread.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        videoCaptureInProgress = false;
                        PreviewView.this.run();
                    }
                }
            });
            recorder.prepare();
            recorder.start();
            videoCaptureInProgress = true;
        } catch (Exception e) {
            e.printStackTrace();
            rc = -1;
        }

        return rc;
    }

    public void stopVideoCapture() {
        if (videoCaptureInProgress) {
            recorder.stop();
            videoCaptureInProgress = false;
            // The CameraController callback runs on a new thread rather than on the caller's.
            new Thread(this).start();
        }
    }

    /**
     * 返回相机对象.
     * @return 相机对象
     */
    public Camera getCamera() {
        return camera;
    }

    public void run() {
        if (cameraCaptureCallback != 0) {
            CameraController.getInstance().cameraCaptureCallback(cameraCaptureCallback, videoFilePath);
        }
    }
}
