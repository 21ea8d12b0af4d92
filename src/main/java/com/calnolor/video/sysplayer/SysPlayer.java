/*
 * Wraps one Android MediaPlayer for a single video region and forwards show, hide, resize and
 * full-screen requests to the hosting activity as element commands. Status lives in a static int
 * that the static listeners set (buffering, ready, finished, error) and that playerGetStatus
 * recomputes from isPlaying and the pause and stop flags; most controls act only in certain
 * statuses. playerCreate must run first, since it builds the player and a looper thread running
 * RefreshHandler; playerOpen then sets the source and prepares asynchronously. UpdateSurface must
 * attach the surface before playback shows, and playerRelease ends the thread and frees the
 * player. Status, geometry, path and flags are static, so every instance shares them.
 */
package com.calnolor.video.sysplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calnolor.video.MediaView;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class SysPlayer {

    private static final int MSG_TIMER = 0;
    private static final int MSG_PLAYERQUIT = 1;

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_CONNECTING = 1;
    private static final int STATUS_READY = 2;
    private static final int STATUS_BUFFERING = 3;
    private static final int STATUS_PLAYING = 4;
    private static final int STATUS_PAUSED = 5;
    private static final int STATUS_STOPPED = 6;
    private static final int STATUS_FINISHED = 7; 
    private static final int STATUS_ERROR = 8;
    private static final int STATUS_TIMEOUT = 9;
    private static final int STATUS_INVALIDURL = 10;

    /**
     * Holds one of the STATUS_ values; it is written both from listener callbacks and by
     * playerGetStatus.
     */
    private static int m_nStatus;

    /** use for wait until handler inited */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    /**
     * Assigned on the worker thread inside playerCreate and stays null until then; playerRelease
     * posts the quit message through it.
     */
    public RefreshHandler playerHandler;

    /**
     * Half-screen geometry saved by playerCreate and reused for showing, restoring from full
     * screen and the first placement in playerOpen.
     */
    private static int m_nHalfScrLeft;
    private static int m_nHalfScrTop;
    private static int m_nHalfScrWidth;
    private static int m_nHalfScrHeight;
    private static String m_strPath = "";
    private MediaPlayer m_pMediaPlayer = null;
    private boolean m_bInitPlayer = false; // if play first time, would need
											// set the display
    private VenusActivity venusHandle = null;
    /**
     * Set by playerPause and cleared by playerPlay, playerStop and the constructor;
     * playerGetStatus reads it to report PAUSED.
     */
    private static boolean m_bIsPaused; 					
    private static boolean m_bIsStopped = false;
	/**
	 * Duration in whole seconds, cached by playerGetTotalTime; -1 means not read yet and is
	 * restored by each playerOpen.
	 */
	private int totalTime = -1;
    private int[] m_rectDisplay;
	private static int m_nBufferingPercent;
	/**
	 * Start offset in milliseconds taken from playerOpen's seconds, e.g. nTime 90 gives 90000,
	 * applied once the player is prepared.
	 */
	private static int m_posttime = 0;

	private static final MediaPlayer.OnInfoListener InfoListener = new MediaPlayer.OnInfoListener(){
		// Only buffering start changes the status; returning false leaves the info unhandled.
		public final boolean onInfo(MediaPlayer mp, int what, int extra){
			Util.Trace("status : "+what);
			if(what==MediaPlayer.MEDIA_INFO_BUFFERING_START)
				m_nStatus=STATUS_BUFFERING;		
			return false;
		}		
	};

	private static final MediaPlayer.OnBufferingUpdateListener BufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		public final void onBufferingUpdate(MediaPlayer mp,int percent) {
			Util.Trace("percent : "+percent);
			m_nBufferingPercent=percent;	
		}
		
	};

    private static final MediaPlayer.OnPreparedListener PreparedListener = new MediaPlayer.OnPreparedListener() {
        public final void onPrepared(MediaPlayer mp) {
        	// Marks the player ready, seeks to the start offset clamped to the duration and
        	// starts. Example: offset 90000 with a 60000 ms clip seeks to 60000.
        	m_nStatus = STATUS_READY;
        	if(m_posttime>0){
        		if(m_posttime >mp.getDuration())
        			m_posttime =mp.getDuration();
        		mp.seekTo(m_posttime);
        	}
        	mp.start();
    	  }
    };

    private final MediaPlayer.OnCompletionListener CompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
        	m_nStatus = STATUS_FINISHED;
        }
    };

    public static MediaPlayer.OnErrorListener ErrorListener = new MediaPlayer.OnErrorListener() {
		
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Util.Trace("onError : "+what);
				m_nStatus = STATUS_ERROR;
			return true;
		}
	};

    public SysPlayer(VenusActivity venus) {
        venusHandle = venus;
        m_bInitPlayer = false;
        m_bIsPaused = false;
    }

    /**
     * Checks in order: playing wins over paused, paused over stopped. If none applies, the last
     * value set by a listener or playerOpen is kept, e.g. READY, BUFFERING or ERROR.
     */
    public int playerGetStatus() {
        if (m_pMediaPlayer.isPlaying()) {
            m_nStatus = STATUS_PLAYING;
        } else if (m_bIsPaused) {
        	Util.Trace("m_nStatus = STATUS_PAUSED");
            m_nStatus = STATUS_PAUSED;
        } else if (m_bIsStopped) {
            m_nStatus = STATUS_STOPPED;
        }
        return m_nStatus;
    }

    /**
     * Works only on the first call and returns false afterwards. The latch wait blocks the caller
     * until the worker thread has built playerHandler.
     */
    public boolean playerCreate(int nLeft, int nTop, int nWidth, int nHeight) {
        if (m_pMediaPlayer == null) {
        	Util.Trace("[SysPlayer playerCreate : "+nLeft+","+nTop+","+nWidth+","+nHeight+"]");
            m_pMediaPlayer = new MediaPlayer();
            m_nHalfScrLeft = nLeft;
            m_nHalfScrTop = nTop;
            m_nHalfScrWidth = nWidth;
            m_nHalfScrHeight = nHeight;

            Runnable playerTask = new Runnable() {
                public void run() {
                    // The looper must exist before the Handler is built on this thread; loop()
                    // then blocks until MSG_PLAYERQUIT quits it.
                    Looper.prepare();
                    playerHandler = new RefreshHandler();
                    handlerInitLatch.countDown();
                    Looper.loop();
                }
            };
            Thread threadPlayer = new Thread(playerTask);
            threadPlayer.start();

            try {
                handlerInitLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The element command takes width and height before left and top, unlike this method's
            // own parameters.
            venusHandle.JavaCreateElement(MediaView.Enum_CmdType_MP_Create, "PlayerSYS::Create", nWidth, nHeight, nLeft, nTop);
            return true;
        }
        return false;

    }

    /**
     * nTime is a start position in seconds. Returns false if setDataSource or prepareAsync throws,
     * e.g. when the player is not idle because playerStop has not reset it.
     */
    public boolean playerOpen(String szFileName, int nTime) {
    	m_posttime = nTime*1000;
        try {
        	Util.Trace("[SysPlayer playerOpen : "+szFileName+"]");
            m_strPath = szFileName;
            playerShow(true);
            m_nStatus = STATUS_CONNECTING;
            totalTime = -1;
            m_pMediaPlayer.setDataSource(szFileName);
            m_pMediaPlayer.prepareAsync();
            // Listeners are registered here only until UpdateSurface has set them and marked the
            // player initialised.
            if (!m_bInitPlayer) {
            	m_pMediaPlayer.setOnInfoListener(InfoListener);
            	m_pMediaPlayer.setOnBufferingUpdateListener(BufferingUpdateListener);
                m_pMediaPlayer.setOnCompletionListener(CompletionListener);
                m_pMediaPlayer.setOnPreparedListener(PreparedListener);
                m_pMediaPlayer.setOnErrorListener(ErrorListener);
            }

            _playerMoveWindowAtBegin(m_nHalfScrLeft, m_nHalfScrTop, m_nHalfScrWidth, m_nHalfScrHeight);
            
            m_bIsStopped = false;
            return true;		
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();	
		} catch (IOException e) {
			e.printStackTrace();
		}
		
       return false;
    }

    /**
     * Pauses only while playing; in any other status it returns true and changes nothing.
     */
    public boolean playerPause() {
        try {
			if (playerGetStatus() == STATUS_PLAYING) {
				m_pMediaPlayer.pause();
				m_bIsPaused = true;	
			}
            return true;
		} catch (Exception e) {
			m_bIsPaused = false;
			e.printStackTrace();
		}
        return false;
    }

    /**
     * Returns false while the surface is not ready, and starts only from PAUSED or READY. Other
     * statuses return true without acting.
     */
    public boolean playerPlay() {
        MediaView mediaView = (MediaView) venusHandle.getSurfaceView();
        if (!mediaView.isSurfaceViewReady()) {
            return false;
        }
		try {
			if (playerGetStatus() == STATUS_PAUSED|| playerGetStatus() == STATUS_READY) {
				m_pMediaPlayer.start();
				m_bIsPaused = false;
			}
	        return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return false;
    }

    /**
     * Reports 0 while connecting or after an error, because no duration is known yet. Example:
     * 125400 ms gives 125 and is cached.
     */
    public int playerGetTotalTime() {
    	if(m_nStatus==STATUS_CONNECTING || m_nStatus ==STATUS_ERROR)
    		return 0;
    	if(-1 == totalTime)
    		totalTime =  m_pMediaPlayer.getDuration()/1000;  		
    	return totalTime;
    }

    /**
     * Also refreshes the cached duration as a side effect. Integer division truncates, e.g. 61999
     * ms reads as 61.
     */
    public int playerGetCurTime() {
    	totalTime =  m_pMediaPlayer.getDuration()/1000;
    	return m_pMediaPlayer.getCurrentPosition()/1000;
    }
    
    public int playerGetBufferPercent() {
    	return m_nBufferingPercent;
    }
    /**
     * Acts in PAUSED, READY, PLAYING, STOPPED or FINISHED. stop is skipped when already stopped,
     * and reset returns the player to idle so a new data source can be set. In other statuses it
     * returns true without acting.
     */
    public boolean playerStop() {
        try {
			if (playerGetStatus() == STATUS_PAUSED || playerGetStatus() == STATUS_READY 
					|| playerGetStatus() == STATUS_PLAYING|| playerGetStatus() == STATUS_STOPPED|| playerGetStatus() == STATUS_FINISHED) {
				if (!m_bIsStopped)
					m_pMediaPlayer.stop();
				m_pMediaPlayer.reset();
				playerShow(false);
				m_bIsStopped = true;
				m_bIsPaused = false;
			}
	        return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return false;
    }

    /**
     * Seeks only while playing, converting seconds to milliseconds, e.g. 30 becomes 30000.
     */
    public boolean playerSeek(int nSecond) {
        try {
			if (playerGetStatus() == STATUS_PLAYING) {
				m_pMediaPlayer.seekTo(nSecond * 1000);
			}
	        return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return false;

    }

    public int playerGetVolume() {
        return 0;
    }

    public int playerSetVolume(int nVolume) {
        return 0;
    }

    /**
     * Does nothing until the surface is ready. The first time, it attaches the display, registers
     * the listeners and marks the player initialised. Later calls reattach the display and resume
     * playback if paused.
     */
    public void UpdateSurface() {
        MediaView mediaView = (MediaView) venusHandle.getSurfaceView();
        if (!mediaView.isSurfaceViewReady()) {
            return;
        }
        if (m_bInitPlayer) {
            m_pMediaPlayer.setDisplay(venusHandle.getSurfaceView().getHolder());		
            int nStatus = playerGetStatus();
            switch (nStatus) {
            case STATUS_PAUSED:
            	{
            		playerPlay();
            	}
                break;
            default:
                Util.Trace("UpdateSurface");
                break;
            }
        } else {
            Util.Trace("PlayerWD ----UpdateSurface---playinit--in");
            m_pMediaPlayer.setDisplay(venusHandle.getSurfaceView().getHolder());
            if (!m_bInitPlayer) {
                m_pMediaPlayer.setOnInfoListener(InfoListener);
                m_pMediaPlayer.setOnBufferingUpdateListener(BufferingUpdateListener);
                m_pMediaPlayer.setOnCompletionListener(CompletionListener);
                m_pMediaPlayer.setOnPreparedListener(PreparedListener);
                m_pMediaPlayer.setOnErrorListener(ErrorListener);
                m_bInitPlayer = true;
            }
        }
    }

    /**
     * Pushes the video's real size to the shared view. It then shows the region at the saved
     * geometry or hides it as a 1x1 element at the origin.
     */
    public boolean playerShow(boolean IsShow) {
    	VenusActivity.videoview.setRealSize(playerGetWidth(),playerGetHeight());  	
    	if(IsShow)
    		venusHandle.JavaCreateElement(MediaView.Enum_CmdType_MP_Visble, "PlayerSYS::Show", m_nHalfScrWidth, m_nHalfScrHeight, m_nHalfScrLeft,
                m_nHalfScrTop);
    	else
    		venusHandle.JavaCreateElement(MediaView.Enum_CmdType_MP_Hidden, "PlayerSYS::Show", 1, 1, 0, 0);
        return true;
    }

    public boolean playerMoveWindow(int nLeft, int nTop, int nWidth, int nHeight) {
        venusHandle.sendMoveWindowMessage(nLeft, nTop, nWidth, nHeight);
        return true;
    }

    /**
     * Full screen uses a fixed 800x480 at the origin; leaving it restores the saved half-screen
     * geometry.
     */
    public boolean FullScreen(boolean IsFullScreen) {
        if (IsFullScreen) {
            venusHandle.JavaCreateElement(MediaView.Enum_CmdType_MP_FullScreen, "PlayerSYS::FullScreen", 800, 480, 0, 0);
        } else {
            venusHandle.JavaCreateElement(MediaView.Enum_CmdType_MP_Normal, "PlayerSYS::FullScreen", m_nHalfScrWidth, m_nHalfScrHeight, m_nHalfScrLeft,
                    m_nHalfScrTop);
        }
        return true;
    }

    /**
     * The quit message stops the worker thread's loop, and the player is released at once on the
     * calling thread. m_pMediaPlayer keeps pointing at the released player afterwards.
     */
    public boolean playerRelease() {
        playerHandler.sendEmptyMessageDelayed(MSG_PLAYERQUIT, 0);
        m_pMediaPlayer.release();
        return true;
    }

    public int playerGetWidth() {
    	Util.Trace("video true Width is : "+m_pMediaPlayer.getVideoWidth());
        return m_pMediaPlayer.getVideoWidth();
    }

    public int playerGetHeight() {
       	Util.Trace("video true Height is : "+m_pMediaPlayer.getVideoHeight());
        return m_pMediaPlayer.getVideoHeight();
    }
    
    /**
     * Sends the same visible command as playerShow(true), at the given geometry.
     */
    private boolean _playerMoveWindowAtBegin(int nLeft, int nTop, int nWidth, int nHeight) {
        venusHandle.JavaCreateElement(MediaView.Enum_CmdType_MP_Visble, "test", nWidth, nHeight, nLeft, nTop);
        return true;
    }

    public void playerSwitchPausePlay() {
        if (m_pMediaPlayer.isPlaying()) {
            playerPause();
        } else {
            playerPlay();
        }

    }

    /**
     * Reopening uses the stored path with a blocking prepare and starts at once. Unlike
     * playerOpen, it sets no start offset here.
     */
    public void playerSwitchStopOpen() {
        if (m_bIsStopped) {
            try {            	
                Util.Trace("playerSwitchStopOpen------to open");
            	playerShow(true);
                m_pMediaPlayer.setDataSource(m_strPath);
                m_pMediaPlayer.prepare();
                m_pMediaPlayer.start();
                // Flips the stopped flag back to false so playerGetStatus reports playing again.
                m_bIsStopped = !m_bIsStopped;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Util.Trace("playerSwitchStopOpen------to stop");
        	playerStop();
        }
    }

    /**
     * Runs on the worker thread created in playerCreate. MSG_TIMER re-queues itself and logs the
     * status; MSG_PLAYERQUIT quits the looper, and later messages are ignored.
     */
    public class RefreshHandler extends Handler {
        private static final int SLEEP_TIME = 500;
        private boolean HandlerRun = false;

        private boolean m_bIsRunning = true;

        @Override
        public void handleMessage(Message msg) {
            if (m_bIsRunning) {
                switch (msg.what) {
                case MSG_PLAYERQUIT:
                    m_bIsRunning = false;
                    Looper.myLooper().quit();
                    break;
                case MSG_TIMER:
    				long updatetime = System.currentTimeMillis();
                    sleep(updatetime);
                    Util.Trace("playerGetStatus is : "+playerGetStatus());
                    break;
                default:
                    break;
                }
            }
        }
        /**
         * Drops any pending timer message before scheduling one for SLEEP_TIME ms later, so at
         * most one is queued. The delay comes from SLEEP_TIME, not from the argument.
         */
        public void sleep(long delayMillis) {
        	this.removeMessages(MSG_TIMER);
        	sendMessageDelayed(obtainMessage(MSG_TIMER), SLEEP_TIME);
       }
    }

}
