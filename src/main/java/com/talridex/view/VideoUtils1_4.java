/*
 * Supplies fixed video defaults through the same three static methods as VideoUtils5_, without
 * reading the camera's parameters.
 */
package com.talridex.view;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VideoUtils1_4 {

    protected static void initVideoView(SurfaceView surfaceView) {
        try {
            // The method is looked up by reflection, so if SurfaceView lacks it the exception is
            // caught, its stack trace printed, and the view left unchanged.
            Method set = SurfaceView.class.getMethod("setWindowType",
                    int.class);
            set.invoke(surfaceView,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Camera.Size getDefaultCameraDefaultPreviewSize(Camera camera) {
        // Always 480x320, whatever the camera supports.
        return camera.new Size(480, 320);
    }

    protected static List<Camera.Size> getDefaultCameraSupportedPictureSize(
            Camera camera) {
        List<Camera.Size> li = new ArrayList<Camera.Size>();
        // Three fixed sizes in ascending width; the camera is not consulted.
        li.add(camera.new Size(640, 320));
        li.add(camera.new Size(1024, 768));
        li.add(camera.new Size(1600, 1200));

        return li;
    }
}
