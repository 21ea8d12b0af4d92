/*
 * Shows video in a VideoView placed in the launch activity's view container and forwards playback
 * commands to it. Every view change and playback call is posted with runOnUiThread, so these
 * methods return 0 before the work has run; getters read the view or cached fields directly.
 * setWindow must run first, since it creates the view that open, play, pause, resume and stop use.
 * Later setWindow calls with the full display size or with the saved window rectangle switch
 * between landscape full screen and the original window. The notify value is kept so each newly
 * created view receives it.
 */
package com.talridex.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.talridex.activity.LaunchActivity;
import com.talridex.base.BaseConstant;
import com.talridex.view.VideoView;

/**
 * 处理视频播放操作
 */

public class Video implements BaseConstant {

    /**
     * Rectangle of the last window created by setWindow; it is used to recognize a restore request
     * and to lay the view out again.
     */
    AbsoluteLayout.LayoutParams restoreLayoutParams;
    private ViewGroup viewContainer;
    private static AudioManager audioManager;
    private boolean isFullScreen;
    private VideoView videoView;
    private Activity activity;
    private int height;
    private int width;

    private int beginX;
    private int beginY;
    /**
     * Display size captured once in the constructor and compared exactly against setWindow
     * requests.
     */
    private int fullWidth;
    private int fullHeight;
    public String fileUrl;
    private int seekTime;
    /**
     * 0 means no notify value is applied to a newly created view.
     */
    public int videoNotify;

    /**
     * 构造函数
     * 
     * @param context
     *            :当前上下文环境
     */
    public Video(Context context) {
        if (null == audioManager) {
            audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        // The activity comes from the LaunchActivity instance, not from the context argument.
        activity = LaunchActivity.getInstance();
        Display display = activity.getWindowManager().getDefaultDisplay();
        fullWidth = display.getWidth();
        fullHeight = display.getHeight();
    }

    /**
     * 设置视频窗口大小与位置
     * 
     * @param x
     *            :窗口x坐标
     * @param y
     *            :窗口y坐标
     * @param cx
     *            :窗口宽度
     * @param cy
     *            :窗口高度
     * @return 操作结果(0:成功;-1:失败)
     */
    public int setWindow(int x, int y, int cx, int cy) {
        // The fields are written before posting and read when the runnable runs, so two quick
        // calls both act on the latest values.
        beginX = x;
        beginY = y;
        width = cx;
        height = cy;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                LaunchActivity mainActivity = LaunchActivity.getInstance();
                viewContainer = mainActivity.getViewContainer();
                // Full screen needs an exact match with the display size and an existing view.
                // Width and height are swapped because orientation becomes landscape, e.g. a
                // 480x800 display gives an 800x480 view.
                if (beginX == 0 && beginY == 0 && width == fullWidth
                        && height == fullHeight && videoView != null) {
                    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    AbsoluteLayout.LayoutParams absLayoutParams = new AbsoluteLayout.LayoutParams(
                            fullHeight, fullWidth, 0, 0);
                    viewContainer.updateViewLayout(videoView, absLayoutParams);
                    Log.d("xface", "setfull");
                    isFullScreen = true;
                } else if (isFullScreen && beginX == restoreLayoutParams.x
                        && beginY == restoreLayoutParams.y
                        && width == restoreLayoutParams.width
                        && height == restoreLayoutParams.height) {
                    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    viewContainer.updateViewLayout(videoView,
                            restoreLayoutParams);
                    isFullScreen = false;
                    Log.d("xface", "restore");
                } else {
                    // Any other rectangle replaces the view: the old one is removed and a new one
                    // created, and open is not repeated for it.
                    viewContainer.removeView(videoView);
                    videoView = new VideoView(mainActivity);
                    if (videoNotify != 0) {
                        videoView.setNotify(videoNotify);
                    }
                    restoreLayoutParams = new AbsoluteLayout.LayoutParams(
                            width, height, beginX, beginY);
                    // Index 0 places the video beneath the container's other children.
                    viewContainer.addView(videoView, 0, restoreLayoutParams);
                }

            }
        });
        return 0;
    }

    /**
     * 获取系统允许的最大音频级别
     * 
     * @return 音频的最大级别
     */
    public int getMaxVolume() {
        // Volume acts on the system music stream, shared with every other player.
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
     * @param volume
     *            :音频当前级别
     * @return 操作结果(0:成功;-1:失败)
     */
    public int setVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                AudioManager.FLAG_PLAY_SOUND);
        return 0;
    }

    /**
     * 获取窗口的宽度
     * 
     * @return 窗口对应屏幕宽度
     */
    public int getWidth() {
        // Returns the requested window size, not the swapped full-screen layout size.
        return width;
    }

    /**
     * 获取窗口对应屏幕的高度
     * 
     * @return 窗口对应屏幕的高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取当前视频播放类型
     * 
     * @return 返回视频文件的类型
     */
    public String getFiletype() {
        // Getters return null or -1 only when setWindow has not yet created a view; other values
        // come straight from VideoView.
        if (null == videoView) {
            return null;
        }
        return videoView.getFileType();
    }

    /**
     * 获取缓存时间
     * 
     * @return 缓存数据对应的时间
     */
    public int getBufferedTime() {
        if (null == videoView) {
            return -1;
        }
        return videoView.getBufferTime();
    }

    /**
     * 获取视频的全部播放时间
     * 
     * @return 视频的全部播放时间
     */
    public int getTotalTime() {
        if (null == videoView) {
            return -1;
        }
        return videoView.getTotalTime();
    }

    /**
     * 获取当前播放时间
     * 
     * @return 返回视频当前播放时间
     */
    public int getCurrentTime() {
        if (null == videoView) {
            return -1;
        }
        return videoView.getCurrentTime();
    }

    /**
     * 打开指定视频文件
     * 
     * @param fileUrl
     * @return 操作结果(0:成功;-1:失败)
     */
    public int open(final String fileUrl) {
        // The public field keeps the URL, but the runnable uses the final parameter.
        this.fileUrl = fileUrl;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                videoView.open(fileUrl);
            }
        });
        return 0;
    }

    /**
     * 播放视频
     * 
     * @return 操作结果(0:成功;-1:失败)
     */
    public int play() {
        // Returns 0 before play runs; no result from VideoView is passed back.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                videoView.play();
            }
        });
        return 0;
    }

    /**
     * 暂停播放
     * 
     * @return 操作结果(0:成功;-1:失败)
     */
    public int pause() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                videoView.pause();
            }
        });
        return 0;
    }

    /**
     * 继续播放
     * 
     * @return 操作结果(0:成功;-1:失败)
     */
    public int resume() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                videoView.resume();
            }
        });
        return 0;
    }

    /**
     * 停止视频播放
     * 
     * @return 操作结果(0:成功;-1:失败)
     */
    public int stop() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                videoView.stop();
            }
        });
        return 0;
    }

    /**
     * 销毁视频播放器
     * 
     * @return 操作结果(0:销毁成功)
     */
    public int destroyPlayer() {
        // The view is removed later on the UI thread; the method returns 0 at once.
        if (videoView != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    LaunchActivity mainActivity = LaunchActivity.getInstance();
                    viewContainer = mainActivity.getViewContainer();
                    viewContainer.removeView(videoView);
                }
            });
        }
        return 0;
    }

    /**
     * 设置视频播放开始位置
     * 
     * @param time
     *            :指定开始播放的时间位置
     * @return 操作结果(0:成功;-1:失败)
     */
    public int seek(final int time) {
        // Unlike the other playback calls, seek returns -1 when no view exists yet.
        if (null == videoView) {
            return -1;
        }
        seekTime = time;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                videoView.seek(time);
            }
        });
        return 0;
    }

    /**
     * 设置视频通知
     * 
     * @param videoNotify
     * @return 操作结果(0:成功)
     */
    public int setNotify(int videoNotify) {
        // Stored for views created later and applied at once to the current view.
        this.videoNotify = videoNotify;
        if (null != videoView) {
            videoView.setNotify(videoNotify);
        }
        return 0;
    }

}
