/*
 * Walks SysPlayerObserver through playback in the order the engine calls it: init with a player
 * type, Create a window, UpdateSurface, then Open, Pause, Play, Seek, MoveWindow, FullScreen, Show
 * and Stop. Status and times are polled through GetStatus, GetCurTime and GetTotalTime. The media
 * player shadow is set to assert on any call made in a wrong state, so the observer must keep to
 * the call order MediaPlayer allows.
 */
package com.calnolor.video.sysplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.calnolor.video.MediaView;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.VenusActivityStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

/** The engine plays a stream through the system player in the video window, polling its state. */
@RunWith(RobolectricTestRunner.class)
public class SysPlayerObserverTest {

    @Test
    public void engineOpensPlaysPausesSeeksAndStopsAStream() {
        VenusActivity activity = VenusActivityStarter.start();
        MediaView video = VenusActivity.videoview;
        String url = "http://127.0.0.1/clip.mp4";
        // Registers a 60000 ms clip with no preparation delay, so GetTotalTime reports 60 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer[] device = new ShadowMediaPlayer[1]; // a device's player: a call in a wrong state fails
        // Keeps the shadow of the player the observer creates, so the test can fire its info
        // listener.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> (device[0] = shadow).setInvalidStateBehavior(InvalidStateBehavior.ASSERT));

        SysPlayerObserver player = SysPlayerObserver.getInstance(activity);
        // tmpc is refused, while sys is accepted and switches the video view to the system player
        // type.
        assertFalse(player.InitObserver("tmpc"));
        assertTrue(player.InitObserver("sys"));
        assertEquals(MediaView.SYSTEM_MEDIA_PALYER, video.MEDIA_PLAYER_TYPE);
        assertTrue(player.Create(0, 40, 320, 180));
        assertEquals("0 40 320 180", VenusActivityStarter.window(video));
        VenusActivityStarter.createSurface(video);
        assertTrue(player.UpdateSurface());

        // The second argument is a start offset in seconds: 10 here makes GetCurTime read 10 once
        // playback starts.
        assertTrue(player.Open(url, 10, 0));
        assertEquals(1, player.GetStatus()); // connecting
        device[0].invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(3, player.GetStatus()); // buffering, not the info code
        // Idling completes the preparation, and playback then starts from the offset.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, player.GetStatus()); // playing, from the start offset
        assertEquals(10, player.GetCurTime());
        assertEquals(60, player.GetTotalTime());
        assertTrue(player.Pause());
        assertEquals(5, player.GetStatus());
        assertTrue(player.Play());
        assertEquals(4, player.GetStatus());
        assertTrue(player.Seek(30));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, player.GetCurTime());

        assertTrue(player.MoveWindow(0, 100, 320, 180));
        assertEquals("0 100 320 180", VenusActivityStarter.window(video));
        assertTrue(player.FullScreen(true));
        // Full screen sizes the view to the activity's render width. Leaving full screen restores
        // the window given to Create, not the one set by MoveWindow.
        assertEquals(activity.javaGetRenderWidth(), video.getLayoutParams().width);
        assertTrue(player.FullScreen(false));
        assertEquals("0 40 320 180", VenusActivityStarter.window(video));
        assertTrue(player.Show(false));
        assertEquals(View.INVISIBLE, video.getVisibility());
        assertTrue(player.Stop());
        assertEquals(6, player.GetStatus());
        // A second Stop is accepted and keeps status 6.
        assertTrue(player.Stop()); // again
        assertEquals(6, player.GetStatus());

        // Pause then Stop must not carry a paused state into the next Open, and a Play issued
        // before preparation still ends in playing once the looper runs.
        assertTrue(player.Open(url, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.Pause());
        assertTrue(player.Stop());
        assertEquals(6, player.GetStatus());
        assertTrue(player.Open(url, 0, 0));
        assertEquals(1, player.GetStatus()); // connecting, not paused
        assertTrue(player.Play());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, player.GetStatus());
        player.DeInitObserver();
    }
}
