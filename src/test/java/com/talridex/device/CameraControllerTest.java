/*
 * Covers two ways of taking pictures. CameraController puts a preview window in the activity's
 * view container, captures photos and a video, and reports each saved path through engine callback
 * 5. SysCameraController starts the system capture activity and reports the photo path when the
 * result comes back. The fake surface holder's callbacks are invoked by hand to stand for the
 * device creating the surface.
 */
package com.talridex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;
import com.talridex.view.PreviewView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine takes photos and videos in a preview window of its page, or through the system's camera app. */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {

    @Test
    public void previewWindowTakesAPhotoAndAVideo() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        String dir = activity.getFilesDir().getPath();
        CameraController camera = CameraController.getInstance();
        camera.setCameraCaptureCallback(5);
        // The preview shows up in the container only after the main looper is idled.
        camera.setWindow(0, 40, 200, 150);
        shadowOf(Looper.getMainLooper()).idle();
        // The preview becomes the container's third child.
        View preview = activity.getViewContainer().getChildAt(2);
        assertTrue(preview instanceof PreviewView);
        assertEquals(40, ((AbsoluteLayout.LayoutParams) preview.getLayoutParams()).y);
        // Every registered surface callback is told the surface was created and then sized to 200
        // by 150; the captures below need this.
        for (SurfaceHolder.Callback callback : shadowOf((PreviewView) preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(((PreviewView) preview).getHolder()); // the device opens the camera on it
            callback.surfaceChanged(((PreviewView) preview).getHolder(), 0, 200, 150);
        }

        // With png set, a capture replaces the requested extension, so Shot.jpg is saved as
        // Shot.png.
        assertEquals(0, camera.setMediaFormat(CameraController.PICTUREMODE, "png"));
        camera.captureImage(dir + "/Shot.jpg", false);
        assertEquals("cameraCaptureCallback 5 " + dir + "/Shot.png", LaunchActivityStarter.engine("cameraCapture"));
        assertTrue(new File(dir + "/Shot.png").length() > 0);
        // The directory does not exist, so nothing is saved; the next check matches on Shot2's
        // path and does not depend on what this capture reports.
        camera.captureImage(dir + "/missing/Shot.jpg", false); // cannot be saved
        // A path without an extension gets .png appended.
        camera.captureImage(dir + "/Shot2", false);
        assertEquals("cameraCaptureCallback 5 " + dir + "/Shot2.png", LaunchActivityStarter.engine("cameraCaptureCallback 5 " + dir + "/Shot2"));
        // The camera stays open between captures.
        assertFalse(shadowOf(((PreviewView) preview).getCamera()).isReleased());

        // avi is rejected with -1 and 3gp is accepted, so Clip.mp4 below is saved as Clip.3gp.
        assertEquals(-1, camera.setMediaFormat(CameraController.VIDEOMODE, "avi"));
        assertEquals(0, camera.setMediaFormat(CameraController.VIDEOMODE, "3gp"));
        camera.startVideoCapture(dir + "/Clip.mp4", 10);
        camera.stopVideoCapture();
        assertEquals("cameraCaptureCallback 5 " + dir + "/Clip.3gp", LaunchActivityStarter.engine("cameraCaptureCallback 5 " + dir + "/Clip"));
        // The preview leaves the container once the looper has run.
        camera.releaseCamera();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, activity.getViewContainer().indexOfChild(preview));
    }

    @Test
    public void systemCameraAppReturnsThePhotoToTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        // Notify id 4 appears in the callback line.
        SysCameraController.setNotify(4);
        SysCameraController.cameraStart();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output file is placed in the work dir with an IMG_ name prefix.
        assertTrue(photo.getPath().startsWith(DeviceInfo.getWorkDirPaths(activity) + "IMG_"));

        // A RESULT_OK for the same request triggers the callback with the EXTRA_OUTPUT path. No
        // data intent is passed, because the path is already known.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("sysCameraCallback 4 " + photo.getPath(), LaunchActivityStarter.engine("sysCamera"));
    }
}
