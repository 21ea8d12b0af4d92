/*
 * Tests Audio and Video against ShadowMediaPlayer. media() registers a file's duration so the
 * shadow can prepare it. engine() drains the main looper and returns, in order, the state lines
 * logged for one callback prefix. The audio test covers open's rejections, time in seconds, file
 * type, volume and the full sequence of state reports. The video test covers window placement,
 * surface loss and return, buffering, media server death, full screen and teardown.
 */
package com.talridex.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.AbsoluteLayout;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;
import com.talridex.device.DeviceInfo;
import com.talridex.view.VideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The engine plays audio files and videos in a window of its page; the players report their states. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /** A media file on the device that the player can play for the given milliseconds. */
    private static File media(LaunchActivity activity, String name, int duration) throws Exception {
        // The file must really exist; open rejects a missing one.
        File file = new File(activity.getFilesDir(), name);
        file.createNewFile();
        // The second MediaInfo argument is the shadow's preparation delay in ms, which is why the
        // video test idles 50 ms before it counts as prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 50));
        return file;
    }

    /**
     * Idles first so that posted callbacks are already logged, then strips the prefix so each
     * entry holds just the numbers after it.
     */
    private static List<String> engine(String prefix) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
            if (item.msg.startsWith(prefix)) {
                lines.add(item.msg.substring(prefix.length()));
            }
        }
        return lines;
    }

    @Test
    public void audioPlaysFilesAndReportsItsStates() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        File song = media(activity, "Song.mp3", 10000);
        Audio audio = new Audio(activity);
        audio.setNotify(7, 3);
        assertEquals(-1, audio.open("file:///sdcard/missing.mp3"));
        assertEquals(-1, audio.open("ftp://host/song.mp3"));
        assertEquals(0, audio.open("file://" + song.getPath()));
        assertEquals(0, audio.play());
        // The total time is reported in seconds: 10000 ms gives 10.
        assertEquals(10, audio.getTotalTime());
        // The type is the file's extension as written.
        assertEquals("mp3", audio.getPlayFileType());
        assertEquals(0, audio.pause());
        assertEquals(0, audio.stop());
        assertEquals(0, audio.setVolume(4));
        assertEquals(4, audio.getVolume());

        MediaPlayer player = ReflectionHelpers.getField(audio, "mediaPlayer");
        // ASSERT makes the shadow throw on any call made in a state that does not allow it, so
        // playFile has to reuse the player in a valid order.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        assertEquals(0, audio.playFile("file://" + song.getPath())); // plays at once, on the same player
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Every line ends in 3, the second argument of setNotify; the first eight reports are
        // compared in order.
        assertEquals(Arrays.asList("2 1 3", "0 0 3", "0 1 3", "1 2 3", "1 0 3", "0 5 3", "0 4 3", "0 3 3"),
                engine("audioPlayerChangedCallback 7 ").subList(0, 8));
    }

    @Test
    public void videoPlaysInAWindowOfThePage() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        File clip = media(activity, "Clip.MP4", 8000);
        Video video = new Video(activity);
        video.setNotify(9);
        // The window is given as x, y, width, height.
        video.setWindow(10, 20, 160, 120);
        shadowOf(Looper.getMainLooper()).idle();
        // The video view is the container's first child.
        VideoView view = (VideoView) activity.getViewContainer().getChildAt(0);
        AbsoluteLayout.LayoutParams window = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 160, 120), Arrays.asList(window.x, window.y, window.width, window.height));

        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder()); // the device gives the window its surface
        }
        video.open("file://" + clip.getPath());
        // 50 ms matches the preparation delay registered in media().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // prepared
        video.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, video.getTotalTime());
        // The type keeps the extension's case, MP4.
        assertEquals("MP4", video.getFiletype());
        view.onBufferingUpdate(null, 50);
        // 50 percent of the 8 s clip is buffered, so 4 seconds.
        assertEquals(4, video.getBufferedTime());
        // So far: three reports, the last of them after play.
        assertEquals(Arrays.asList("0 0", "0 1", "0 4"), engine("videoPlayerChangedCallback 9 "));

        // home takes the surface away: the engine's controls wait for it, then it plays on; then the media server dies
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(view.getHolder());
        }
        // These calls are made while the surface is gone.
        video.pause();
        video.stop();
        video.seek(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        // Once the surface returns and 50 ms pass, the player is prepared again and started; five
        // more reports follow the first three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        MediaPlayer player = ReflectionHelpers.getField(view, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(Arrays.asList("0 0", "0 1", "0 4", "0 3", "0 0", "0 1", "0 1", "0 4"), engine("videoPlayerChangedCallback 9 "));
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // EMULATE lets the shadow carry out calls in the error state instead of throwing. Nothing
        // is asserted on the pause after the media server dies, so it only has to complete.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        video.pause();
        shadowOf(Looper.getMainLooper()).idle();

        // A window of the full screen size makes the activity request landscape, and the view's
        // width becomes the screen height.
        video.setWindow(0, 0, DeviceInfo.getScreenWidth(activity), DeviceInfo.getScreenHeight(activity)); // full screen
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(DeviceInfo.getScreenHeight(activity), view.getLayoutParams().width);
        // The view leaves the container once the looper has run.
        video.destroyPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, activity.getViewContainer().indexOfChild(view));
    }
}
