/*
 * Wraps an Android MediaPlayer in a SurfaceView, plays a URL onto its surface, and reports state,
 * buffering and error codes to native code through videoPlayerCallback. open() checks the URL
 * prefix and records the source. If the surface already exists it prepares a new player at once;
 * otherwise surfaceCreated does the setup when the surface appears. onPrepared unlocks play().
 * When the surface is destroyed, the position is saved and the player released, and the next
 * surfaceCreated and onPrepared rebuild the player, seek back and restart. All times exchanged
 * with callers are whole seconds; the player's milliseconds are divided or multiplied by 1000.
 */
package com.talridex.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.talridex.activity.LaunchActivity;
import com.talridex.base.BaseConstant;
import com.talridex.device.DeviceInfo;

import java.io.File;
import java.io.IOException;

/**
 * The view registers itself as each MediaPlayer listener and as the callback of its own
 * SurfaceHolder.
 */
public class VideoView extends SurfaceView implements BaseConstant, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, 
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback { 
    /**
     * Replaced in open and after surface recreation; null after surfaceDestroyed or a server-died
     * error, which is why the control methods check for null.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;
    private String url;
    /**
     * Set when the surface appears before open; it tells open to prepare immediately instead of
     * waiting for surfaceCreated.
     */
    private boolean isOpenLater;
    /**
     * Set by onPrepared and cleared by play after its first start, so play starts only once per
     * preparation and resume handles later restarts.
     */
    private boolean isPrepared;
    /**
     * Set by open only for an accepted URL that did not fail; surfaceCreated prepares only when
     * this is true.
     */
    private boolean isOpened;
    private PlayerState playerState;
    /**
     * Native channel id; zero means callbacks are dropped.
     */
    private int videoPlayerNotify;
    private String fileType;
    /**
     * Last percentage (0 to 100) from onBufferingUpdate, used by getBufferTime.
     */
    private int mCurrentBufferPercentage;
    /**
     * Static, so shared by every instance; true between surfaceDestroyed and the onPrepared that
     * restores the saved position.
     */
    private static boolean isHomeDown;
    /**
     * Playback position in seconds, saved in surfaceDestroyed and restored in onPrepared.
     */
    private int previousPosition;
    /**
     * True only from onPrepared until surfaceDestroyed; the time getters return 0 otherwise.
     */
    private boolean canGetDuration;
    
    /**
     * open ignores any URL that starts with none of these three prefixes.
     */
    private static final String HTTP_URL_HEADER = "http://";
    private static final String RTSP_URL_HEADER = "rtsp://";
    private static final String FILE_URL_HEADER = "file://";
   
    /**
     * State codes, sent as the data of a state-changed message.
     */
    private static final int XF_VIDEO_PLAYER_INI = 0;
    private static final int XF_VIDEO_PLAYER_OPENED = 1;   
    private static final int XF_VIDEO_PLAYER_STOPPED = 2;
    private static final int XF_VIDEO_PLAYER_PAUSE = 3;
    private static final int XF_VIDEO_PLAYER_PLAYING = 4;
    /**
     * Error codes reuse the numbers of the state codes, so the message type is what tells them
     * apart.
     */
    private static final int XF_VIDEO_PLAYER_ERR_UNKOWN = 0;
    private static final int XF_VIDEO_PLAYER_ERR_NO_FILE =  1;
    private static final int XF_VIDEO_PLAYER_ERR_BAD_DATA = 2;
    
    private static final int XF_VIDEO_PLAYER_MSG_STATE_CHANGED = 0;
    private static final int XF_VIDEO_PLAYER_MSG_BUFFERING = 2;
    private static final int XF_VIDEO_PLAYER_MSG_ERROR = 4;
  
    private enum PlayerState {
        IDLE, PLAYING, OPENED, PAUSED, STOPPED;
    }
    
    /**
     * 底层回调函数
     */
    public native void videoPlayerChangedCallback( int notifyChannelID, int messageType, int errCode );
    
    /**
     * 宿主回调函数，如果宿主可用，回调给底层
     */
    public void videoPlayerCallback( int messageType, int data ){
        // With no notify id registered, the message is silently discarded.
        if( videoPlayerNotify != 0 ){
            videoPlayerChangedCallback( videoPlayerNotify, messageType, data );
        }
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;  
        canGetDuration = true;
        videoPlayerCallback(XF_VIDEO_PLAYER_MSG_STATE_CHANGED, XF_VIDEO_PLAYER_OPENED );
        // Restore mode after surface recreation: a saved position of 12 seconds becomes
        // seekTo(12000) before playback restarts.
        if(isHomeDown){
            try {
                mediaPlayer.seekTo(previousPosition*1000);
                mediaPlayer.start();
                playerState = PlayerState.PLAYING;
            } catch (Exception e) {
                // On failure PLAYING is not reported and isHomeDown stays true.
                return;
            }
            
            videoPlayerCallback(XF_VIDEO_PLAYER_MSG_STATE_CHANGED, XF_VIDEO_PLAYER_PLAYING );
            // Leaving restore mode here keeps later preparations from seeking again.
            isHomeDown = false;
        }
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only notifies native code; playerState keeps its value.
        videoPlayerCallback(XF_VIDEO_PLAYER_MSG_STATE_CHANGED, XF_VIDEO_PLAYER_STOPPED );
    }
            
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // An unknown platform error is reported to native code as a missing file.
        if( what == MediaPlayer.MEDIA_ERROR_UNKNOWN && videoPlayerNotify != 0){
            videoPlayerCallback(XF_VIDEO_PLAYER_MSG_ERROR, XF_VIDEO_PLAYER_ERR_NO_FILE );
        } 
        // After a server-died error the player cannot be reused, so it is released and nulled;
        // other errors reset it to idle, where it needs a new data source. Returning false lets
        // the platform go on to call onCompletion under the MediaPlayer contract.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            mp.release();
            mediaPlayer = null;
        } else {
            mp.reset();
        }
        return false;
    }
   
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.mCurrentBufferPercentage = percent;
    }
    
    public VideoView(Context context) {
        super(context);
        // DONUT is API level 4; the helper is chosen by the device API level.
        if (DeviceInfo.getApiLevel() <= Build.VERSION_CODES.DONUT) {
            VideoUtils1_4.initVideoView(this);
        } else {
            VideoUtils5_.initVideoView(this);
        }
        holder = this.getHolder();
        holder.addCallback(this);
        // Older Android versions need push buffers for a surface that MediaPlayer draws video on.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The buffer is fixed at 100x100 and the system scales it to the view's size.
        holder.setFixedSize(100, 100);
        // Clears the shared static so a new view does not start in restore mode left by an earlier
        // one.
        isHomeDown = false;
        isOpened = false;
        isOpenLater = false;
        isPrepared = false;
        playerState = PlayerState.IDLE;
        mediaPlayer = new MediaPlayer();
    }   
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Removing and re-adding the page view makes it the container's last child, so it draws
        // above the video surface.
        LaunchActivity launcher = LaunchActivity.getInstance();
        ViewGroup viewContainer = launcher.getViewContainer();
        View pageView = launcher.getView("WindowView");
        viewContainer.removeView(pageView);
        viewContainer.addView(pageView);
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder mholder) {
        // The surface came before open; defer and let open prepare directly.
        if(!isOpened){
            isOpenLater = true;
        }else{
            // surfaceDestroyed released and nulled the old player, so a new one is needed.
            if (isHomeDown) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDisplay(holder);
            try {
                switch(playerState){
                case IDLE: 
                    // IDLE with no restore pending is a first open and gets a buffering notice;
                    // IDLE during restore returns without preparing.
                    if( !isHomeDown ){
                        mediaPlayer.setDataSource(url );
                        mediaPlayer.prepareAsync();                      
                        videoPlayerCallback(XF_VIDEO_PLAYER_MSG_BUFFERING, XF_VIDEO_PLAYER_INI);
                    }else{
                        return;
                    }
                    break;
                // These states prepare again from the stored url, and onPrepared then restores the
                // saved position.
                case OPENED: 
                case PLAYING:
                case PAUSED: 
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync();
                    break;
                // A stopped player is attached to the surface but not prepared.
                case STOPPED:
                default:
                    return;
                }
            } catch (IOException e) {
                // IOException from setDataSource maps to bad data; any other exception maps to
                // unknown.
                videoPlayerCallback(XF_VIDEO_PLAYER_MSG_ERROR, XF_VIDEO_PLAYER_ERR_BAD_DATA);
                return;
            } catch (Exception e) {
                videoPlayerCallback(XF_VIDEO_PLAYER_MSG_ERROR, XF_VIDEO_PLAYER_ERR_UNKOWN);
                return;
            }
            // Sent as soon as prepareAsync is issued, before preparation finishes; onPrepared
            // later sends OPENED again.
            videoPlayerCallback(XF_VIDEO_PLAYER_MSG_STATE_CHANGED, XF_VIDEO_PLAYER_INI);
            videoPlayerCallback(XF_VIDEO_PLAYER_MSG_STATE_CHANGED, XF_VIDEO_PLAYER_OPENED);
        }   
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {        
        videoPlayerCallback(XF_VIDEO_PLAYER_MSG_STATE_CHANGED, XF_VIDEO_PLAYER_PAUSE);
        // The position must be read before release, because getCurrentTime needs a live player.
        if (playerState == PlayerState.PLAYING || playerState == PlayerState.PAUSED) {          
            previousPosition = this.getCurrentTime();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        // Enters restore mode for the next surfaceCreated and onPrepared; the time getters return
        // 0 until the player is prepared again.
        isHomeDown = true;
        canGetDuration = false;           
    }

    public void destroy() {
        // Runs the same teardown as a lost surface, then unregisters so later surface events no
        // longer reach this view.
        this.surfaceDestroyed(holder);
        holder.removeCallback(this);
    }
    
    public void open(String url) {
        if(url.startsWith(HTTP_URL_HEADER) || url.startsWith(RTSP_URL_HEADER) || url.startsWith(FILE_URL_HEADER)){
            if (url.startsWith(FILE_URL_HEADER)) {
                url = url.substring(FILE_URL_HEADER.length());
                if (!new File(url).exists()) {
                    videoPlayerCallback(XF_VIDEO_PLAYER_MSG_ERROR, XF_VIDEO_PLAYER_ERR_NO_FILE);
                    return;
                }
            }
            this.url = url;
            // Text after the last dot: /data/clip.mp4 gives mp4; with no dot lastIndexOf returns
            // -1, so the whole url is kept.
            fileType = url.substring(url.lastIndexOf('.')+1, url.length());
            if (isOpenLater) {
                // Any earlier player is released before a fresh one is built for this source.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setDisplay(holder);           
                try {     
                    mediaPlayer.setDataSource(url);
                    // The buffering notice is sent only for network streams.
                    if(url.startsWith(HTTP_URL_HEADER)||url.startsWith(RTSP_URL_HEADER)){
                        videoPlayerCallback(XF_VIDEO_PLAYER_MSG_BUFFERING, XF_VIDEO_PLAYER_INI);
                    }
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    videoPlayerCallback(XF_VIDEO_PLAYER_MSG_ERROR, XF_VIDEO_PLAYER_ERR_BAD_DATA);
                    return;
                } catch (Exception e) {
                    videoPlayerCallback(XF_VIDEO_PLAYER_MSG_ERROR, XF_VIDEO_PLAYER_ERR_UNKOWN);
                    return;
                }
                videoPlayerCallback(XF_VIDEO_PLAYER_MSG_STATE_CHANGED, XF_VIDEO_PLAYER_INI);  
            }
            // Not reached when preparation throws, so a failed open leaves isOpened unchanged.
            isOpened = true;
        } 
    }
    
    public void setNotify(int notify) {
        videoPlayerNotify = notify;
    }
    
    public void play() {
        // Needs a finished preparation; once isPrepared is cleared, play no longer restarts
        // playback after a pause, and resume does that.
        if(isPrepared&&playerState != PlayerState.PLAYING&&mediaPlayer != null){        
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                return;
            }
            videoPlayerCallback(XF_VIDEO_PLAYER_MSG_STATE_CHANGED, XF_VIDEO_PLAYER_PLAYING);            
            playerState = PlayerState.PLAYING;
            isPrepared = false;
        }
    }
    
    public void pause() {
        Log.d("xface","pause");
        if(playerState != PlayerState.PAUSED && mediaPlayer != null){
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                return;
            }
            playerState = PlayerState.PAUSED;
            videoPlayerCallback(XF_VIDEO_PLAYER_MSG_STATE_CHANGED, XF_VIDEO_PLAYER_PAUSE);
        }
    }
    
    public void resume() {        
        if(playerState != PlayerState.PLAYING && mediaPlayer != null){
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                return;
            }           
            playerState = PlayerState.PLAYING;
            videoPlayerCallback(XF_VIDEO_PLAYER_MSG_STATE_CHANGED, XF_VIDEO_PLAYER_PLAYING);
        }
    }
    
    public void stop() {
        if(playerState != PlayerState.STOPPED && mediaPlayer != null){
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                return;
            }           
            playerState = PlayerState.STOPPED;
            videoPlayerCallback(XF_VIDEO_PLAYER_MSG_STATE_CHANGED, XF_VIDEO_PLAYER_STOPPED);
        }
    }
   
    /**
     * Duration in whole seconds, truncated: 95500 ms gives 95.
     */
    public int getTotalTime() {
        if( !canGetDuration){
            return 0;
        } else if(playerState != PlayerState.IDLE && mediaPlayer != null){
            return mediaPlayer.getDuration()/1000;
        }else{
            return 0;
        }
    }

    public int getBufferTime() {      
        // Integer math: 95 seconds at 40 percent gives 95*40/100 = 38.
        return ((getTotalTime()*mCurrentBufferPercentage)/100);
    }
    
    public String getFileType() {
        return fileType;
    }

    /**
     * Takes seconds; returns 0 when the seek was accepted, or -1 with no player or in a state
     * where seeking throws.
     */
    public int seek(int time) {
        if (mediaPlayer == null) {
            return -1;
        }
        try {
            mediaPlayer.seekTo(time*1000);
        } catch (IllegalStateException e) {
            return -1;
        }
        return 0;
    }

    public int getCurrentTime() {
        if( !canGetDuration){
            return 0;
        } else if(playerState != PlayerState.IDLE && mediaPlayer != null){
            return mediaPlayer.getCurrentPosition()/1000;
        }else{
            return 0;
        }
    }
}
