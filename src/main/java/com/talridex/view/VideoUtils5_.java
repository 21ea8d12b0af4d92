/*
 * Reads preview and picture sizes from the camera's own parameters and places the video surface in
 * the media overlay layer.
 */
package com.talridex.view;

import android.hardware.Camera;
import android.view.SurfaceView;

import java.util.List;

public class VideoUtils5_ {

    protected static void initVideoView(SurfaceView surfaceView) {
        surfaceView.setZOrderMediaOverlay(true);
    }

    public static Camera.Size getDefaultCameraDefaultPreviewSize(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> li = parameters.getSupportedPreviewSizes();
        // The last entry of the reported list is chosen, so the result depends on the camera's
        // ordering; an empty list throws IndexOutOfBoundsException.
        return li.get(li.size()-1);
    }

    protected static List<Camera.Size> getDefaultCameraSupportedPictureSize(
            Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> picSizeList = parameters.getSupportedPictureSizes();

        // Returned as the camera reports it, with no filtering or sorting.
        return picSizeList;
    }

}
