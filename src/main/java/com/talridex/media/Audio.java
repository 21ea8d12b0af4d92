/*
 * Plays audio through one Android MediaPlayer and reports state changes, hints and errors to a
 * native callback. open checks the URL scheme, prepares the player synchronously and records the
 * file extension; play, pause, stop and seek drive the player and return 0 or -1 instead of
 * throwing. setNotify stores the notify value and handle and registers this object as the player's
 * listener, so completion, seek and error events and buffering progress arrive only after it is
 * called. Each report goes through playerStateNotify, which stays silent while the notify value is
 * 0. Volume is read and set on the system music stream through an AudioManager held in a static
 * field.
 */
package com.talridex.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.talridex.base.BaseConstant;

import java.io.File;
import java.io.IOException;

public class Audio implements BaseConstant,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * State codes, sent as message data with XF_AUDIO_PLAYER_MSG_STATE_CHANGED.
     */
    private final static int XF_AUDIO_PLAYER_INI = 0;
    private final static int XF_AUDIO_PLAYER_OPENING = 1;
    private final static int XF_AUDIO_PLAYER_OPENING_MEDIA = 2;
    private final static int XF_AUDIO_PLAYER_STOPPED = 3;
    private final static int XF_AUDIO_PLAYER_PAUSE = 4;
    private final static int XF_AUDIO_PLAYER_PLAYING = 5;

    /**
     * Hint codes, sent with XF_AUDIO_PLAYER_MSG_HINT_INFO; OPENMEDIA_OK equals INI and
     * PLAY_COMPLETE equals STOPPED, so a receiver must tell them apart by message type.
     */
    private final static int XF_AUDIO_PLAYER_OPENMEDIA_OK = 0;
    private final static int XF_AUDIO_PLAYER_PLAY_COMPLETE = 3;
    private final static int XF_AUDIO_PLAYER_SEEK_OK = 4;

    private final static int XF_AUDIO_PLAYER_MSG_STATE_CHANGED = 0;
    private final static int XF_AUDIO_PLAYER_MSG_HINT_INFO = 1;
    private final static int XF_AUDIO_PLAYER_MSG_ERROR = 2;

    /**
     * Error codes, sent with XF_AUDIO_PLAYER_MSG_ERROR.
     */
    private final static int XF_AUDIO_PLAYER_ERR_UNKOWN = 0;
    private final static int XF_AUDIO_PLAYER_ERR_NO_FILE = 1;
    private final static int XF_AUDIO_PLAYER_ERR_BAD_DATA = 2;

    /**
     * open accepts only URLs with one of these prefixes; the file prefix is stripped before the
     * path is used.
     */
    private final static String HTTP_URL_HEADER = "http://";
    private final static String RTSP_URL_HEADER = "rtsp://";
    private final static String FILE_URL_HEADER = "file://";

    /**
     * Static, so it is created from the first constructor's context and reused by every later
     * instance.
     */
    private static AudioManager audioManager;

    private MediaPlayer mediaPlayer;
    /**
     * Value passed back to the native callback; 0 means no notifications are sent. handle is
     * passed back unchanged with every message.
     */
    private int audioPlayerNotify;
    private int handle;

    private String fileType;
    /**
     * Last percentage from onBufferingUpdate; it stays 0 until the first buffering event.
     */
    private int mCurrentBufferPercentage;

    /**
     * 构造函数
     * 
     * @param context
     *            :上下文参数
     */
    public Audio(Context context) {
        if (null == audioManager) {
            audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        mediaPlayer = new MediaPlayer();
        // A fresh player is put in the Idle state so open can set a data source.
        mediaPlayer.reset();
    }

    /**
     * 销毁音频播放器实例
     * 
     * @return 操作结果:0:销毁成功
     */
    public int destroyPlayer() {
        // After release the player cannot be used again, so this instance must not be used after
        // this call.
        mediaPlayer.release();
        return 0;
    }

    /**
     * 播放音频
     * 
     * @return 操作结果(0:成功;-1:失败)
     */
    public int play() {
        // An already playing player returns success without sending a second PLAYING notification.
        if (mediaPlayer.isPlaying()) {
            return 0;
        }
        try {
            // start outside the Prepared, Paused or PlaybackCompleted states throws
            // IllegalStateException, which becomes -1 with no notification.
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            return -1;
        }
        this.playerStateNotify(audioPlayerNotify,
                XF_AUDIO_PLAYER_MSG_STATE_CHANGED, XF_AUDIO_PLAYER_PLAYING,
                handle);
        return 0;
    }

    /**
     * 暂停音频播放
     * 
     * @return 操作结果(0:成功;-1:失败)
     */
    public int pause() {
        try {
            mediaPlayer.pause();
        } catch (IllegalStateException e) {
            return -1;
        }
        this.playerStateNotify(audioPlayerNotify,
                XF_AUDIO_PLAYER_MSG_STATE_CHANGED, XF_AUDIO_PLAYER_PAUSE, handle);
        return 0;
    }

    /**
     * 停止音频播放
     * 
     * @return 操作结果(0:成功;-1:失败)
     */
    public int stop() {
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            return -1;
        }
        this.playerStateNotify(audioPlayerNotify,
                XF_AUDIO_PLAYER_MSG_STATE_CHANGED, XF_AUDIO_PLAYER_STOPPED,
                handle);
        return 0;
    }
    
    /**
     * 将当前播放指针移动到指定时间
     * 
     * @param seekTime
     *            :目标时间（单位/秒）
     * @return 操作结果(0:指定时间设定成功，其他:操作失败)
     */
    public int seek(int seekTime) {
        try {
            // Seconds become milliseconds, e.g. 90 gives 90000. The seek finishes later, and
            // onSeekComplete then reports SEEK_OK.
            mediaPlayer.seekTo(seekTime * 1000);
        } catch (IllegalStateException e) {
            return -1;
        }
        return 0;
    }

    /**
     * 打开音频文件
     * 
     * @param fileUrl
     *            :文件地址
     * @return 操作结果:0:成功;-1:打开错误;
     */
    public int open(String fileUrl) {
        // .mmf files are rejected before the scheme check, without any notification.
        if (fileUrl.endsWith(".mmf")) {
            return -1;
        }
        if (false == fileUrl.startsWith(HTTP_URL_HEADER)
                && false == fileUrl.startsWith(RTSP_URL_HEADER)
                && false == fileUrl.startsWith(FILE_URL_HEADER)) {
            return -1;
        }
        if (true == fileUrl.startsWith(FILE_URL_HEADER)) {
            fileUrl = fileUrl.substring(FILE_URL_HEADER.length());
            File file = new File(fileUrl);
            if (false == file.exists()) {
                this.playerStateNotify(audioPlayerNotify,
                        XF_AUDIO_PLAYER_MSG_ERROR, XF_AUDIO_PLAYER_ERR_NO_FILE,
                        handle);
                return -1;
            }
        }

        // INI is sent before preparing; a later failure reports an error or nothing, never another
        // state.
        this.playerStateNotify(audioPlayerNotify,
                XF_AUDIO_PLAYER_MSG_STATE_CHANGED, XF_AUDIO_PLAYER_INI,
                handle);

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileUrl);
            // prepare is synchronous and blocks the calling thread until the source is ready,
            // including for http and rtsp streams.
            mediaPlayer.prepare();

            this.playerStateNotify(audioPlayerNotify,
                    XF_AUDIO_PLAYER_MSG_STATE_CHANGED,
                    XF_AUDIO_PLAYER_OPENING, handle);
            this.playerStateNotify(audioPlayerNotify,
                    XF_AUDIO_PLAYER_MSG_HINT_INFO,
                    XF_AUDIO_PLAYER_OPENING_MEDIA, handle);
        } catch (IOException e) {
            // Resetting after an I/O failure returns the player to Idle so a later open can set a
            // new source.
            mediaPlayer.reset();
            this.playerStateNotify(audioPlayerNotify,
                    XF_AUDIO_PLAYER_MSG_ERROR,
                    XF_AUDIO_PLAYER_ERR_BAD_DATA, handle);
            return -1;
        } catch (IllegalStateException e) {
            return -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }

        int nIndex = fileUrl.lastIndexOf('.');
        fileType = fileUrl.substring(nIndex + 1);

        this.playerStateNotify(audioPlayerNotify,
                XF_AUDIO_PLAYER_MSG_HINT_INFO, XF_AUDIO_PLAYER_OPENMEDIA_OK,
                handle);
        return 0;
    }

    /**
     * 获取系统允许的最大音频级别
     * 
     * @return 音频的最大级别
     */
    public int getMaxVolume() {
        // Volume methods act on the shared music stream, not on this player, so they affect all
        // music playback.
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取音频级别
     * 
     * @return 音频的当前级别
     */
    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置音频级别
     * 
     * @param audioVolume
     *            :需要设置的音频级别
     * @return 操作结果(0:成功;-1:失败)
     */
    public int setVolume(int audioVolume) {
        // FLAG_PLAY_SOUND plays a sound when the volume changes; the method returns 0 whatever the
        // outcome.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioVolume,
                AudioManager.FLAG_PLAY_SOUND);
        return 0;
    }

    /**
     * 设置播放器消息通知
     * 
     * @param audioPlayerNotify
     *            :消息处理函数
     * @return 操作结果(0:成功;-1:失败)
     */
    public int setNotify(int audioPlayerNotify, int handle) {
        // The listeners are attached only here, so before this call no completion, seek or error
        // events are reported and the buffer percentage stays 0.
        this.audioPlayerNotify = audioPlayerNotify;
        this.handle = handle;
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        return 0;
    }

    /**
     * 获取音频的全部播放时间
     * 
     * @return 音频的全部播放时间（单位/秒）
     */
    public int getTotalTime() {
        int millTime = mediaPlayer.getDuration();
        // Integer division truncates, e.g. 125999 ms gives 125 s.
        int secTime = millTime / 1000;
        return secTime;
    }

    /**
     * 获取文件数据类别
     * 
     * @return 播放文件的扩展名
     */
    public String getPlayFileType() {
        return fileType;
    }

    /**
     * 播放本地音频文件
     * 
     * @param path
     *            :文件地址
     * @return 操作结果(0:成功;-1:失败)
     */
    public int playFile(String path) {
        String urlFilePath = path.substring(FILE_URL_HEADER.length());
        File file = new File(urlFilePath);
        if (false == file.exists()) {
            return -1;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(urlFilePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /**
     * 获取缓存数据的播放时间
     * 
     * @return 缓存的播放时间（单位/秒）
     */
    public int getBufferTime() {
        int bufferTime = 0;
        int totalTime = getTotalTime();
        // Derived from the buffered percentage, e.g. 40 percent of 250 s gives 100.0, cast to 100.
        bufferTime = (int) (mCurrentBufferPercentage * totalTime / 100.0);
        return bufferTime;
    }

    /**
     * 获取当前已经播放的时间
     * 
     * @return 返回音频当前播放时间（单位/秒）
     */
    public int getCurrentTime() {
        int currentTime = 0;
        currentTime = mediaPlayer.getCurrentPosition();
        // Milliseconds truncated to whole seconds.
        return currentTime / 1000;
    }

    /**
     * Completion is sent as a hint, not as a state change.
     */
    public void onCompletion(MediaPlayer mp) {
        this.playerStateNotify(audioPlayerNotify,
                XF_AUDIO_PLAYER_MSG_HINT_INFO, XF_AUDIO_PLAYER_PLAY_COMPLETE, handle);
    }

    /**
     * Only MEDIA_ERROR_UNKNOWN is reported; other codes are handled silently. Returning true marks
     * the error as handled so the completion listener is not called, and the reset means open must
     * be called again before playing.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            this.playerStateNotify(audioPlayerNotify,
                    XF_AUDIO_PLAYER_MSG_ERROR, XF_AUDIO_PLAYER_ERR_UNKOWN,
                    handle);
            break;
        default:
            break;
        }
        mp.reset();
        return true;
    }

    public void onSeekComplete(MediaPlayer mp) {
        this.playerStateNotify(audioPlayerNotify,
                XF_AUDIO_PLAYER_MSG_HINT_INFO, XF_AUDIO_PLAYER_SEEK_OK,
                handle);
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mCurrentBufferPercentage = percent;
    }

    /**
     * The parameters shadow the fields; every caller passes the fields themselves.
     */
    private void playerStateNotify(int audioPlayerNotify, int mesType,
            int mesData, int handle) {
        if (0 != audioPlayerNotify) {
            audioPlayerChangedCallback(audioPlayerNotify, mesType, mesData,
                    handle);
        }
    }

    public native void audioPlayerChangedCallback(int audioPlayerNotify,
            int dwMsgType, int dwMessage, int handle);
}
