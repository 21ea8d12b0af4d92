/*
 * A SurfaceView that shows video in one of several player modes, chosen by MEDIA_PLAYER_TYPE and
 * driven by command codes passed to mediaControl. In modes 1 and 2 (TMPC_MEDIA_PLAYER,
 * PE_MEDIA_PLAYER) a RefreshHandler on the main looper calls update over and over. Each update
 * pulls a frame of color ints from m_Instance into a bitmap and draws it onto m_Instance.mSurface
 * through a scale-and-rotate matrix built by setPictureFixToHolder. In mode 3 update2 only resizes
 * the holder to the video size. The surface callbacks store the holder, publish its Surface into
 * m_Instance.mSurface and, in some modes, call nativeupdatesurface. create, changeWindow,
 * fullScreen and WDPictureSizeChanged place the view in an AbsoluteLayout, and surfaceLock keeps
 * buffer, surface and rect swaps apart from drawing.
 */
package com.calnolor.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.calnolor.video.connection.SystemConnectionManager;

public class MediaView extends SurfaceView implements SurfaceHolder.Callback{
	/**
	 * Command codes matched by the switch in mediaControl; the caller passes one as enumCmdType.
	 */
	public static final char Enum_CmdType_MP_Create = 0;
	public static final char Enum_CmdType_MP_SetHandle = 1;
	public static final char Enum_CmdType_MP_SetInfo = 2;
	public static final char Enum_CmdType_MP_Normal = 3;
	public static final char Enum_CmdType_MP_FullScreen = 4;
	public static final char Enum_CmdType_MP_AudioTrack = 5;

	public static final char Enum_CmdType_MP_Stop = 6;
	public static final char Enum_CmdType_MP_Visble = 7;
	public static final char Enum_CmdType_MP_Hidden = 8;
	public static final char Enum_CmdType_MP_UrlRoute = 9;
	public static final char Enum_CmdType_MP_MoveWindow = 10;
	public static final char Enum_CmdType_MP_SetAutoRotateScreen = 11;

	/**
	 * Player mode values compared against MEDIA_PLAYER_TYPE: 1 and 2 draw in software here, 3 and
	 * 5 publish the surface to native code, 4 is an overlay, 6 only sets push buffers.
	 */
	private static final int PE_MEDIA_PLAYER_OVERLEY = 4;
	private static final int TMPC_MEDIA_PLAYER = 1;
	private static final int TMPC_MEDIA_PLAYER_PublicSurface = 3;
	/**
	 * Player states as returned by tmpcGetPlayerState; update draws only when the state is above
	 * PLAYER_STOPED (1), so CLOSE and STOPED show nothing.
	 */
	public static final int PLAYER_CLOSE = 0x0000;
	public static final int PLAYER_GOTINFO = 0x0003;
	public static final int PLAYER_STARTED = 0x0002;	
	public static final int PLAYER_STOPED = 0x0001;
	public static final int PLAYER_PAUSED = 0x0004;
	public static final int PLAYER_BUFFERING = 0x0005;
	public static final int PLAYER_PLAYING = 0x0006;
	private static final int PE_MEDIA_PLAYER = 2;
	private static final int WD_MEDIA_PLAYER_PublicSurface = 5;
	public static final int SYSTEM_MEDIA_PALYER = 6;
	
	/**
	 * Last polled player state; create and setVisibility set PLAYER_PLAYING, but the next update
	 * overwrites it with the polled value.
	 */
	private int m_State;
	private int m_TmpcState;
	/**
	 * Drawing setup rebuilt by setPictureFixToHolder; m_PictureX and m_PictureY are in unscaled
	 * bitmap coordinates because the matrix scales them when drawing.
	 */
	private Matrix m_Matrix;
	private Bitmap m_Bitmap;
	private Paint m_Paint;
	private Canvas m_Canvas;
	private Rect m_RectDest;
	private int m_PictureX;
	private int m_PictureY;
	private int m_PictureW;
	private int m_PictureH;
	/**
	 * Static, so every MediaView instance shares this one lock.
	 */
	private static final Object surfaceLock = new Object();
	/**
	 * Size of the current m_RawPicture and m_Bitmap; only the rawPictureSizeChanged methods change
	 * it, and only to positive values.
	 */
	private int m_RawWidth = 0;
	private int m_RawHeight = 0;
	/**
	 * Video size from the SetInfo command; modes 1 and 2 apply it on the next update tick.
	 */
	private int m_VideoRawWidth;
	private int m_VideoRawHeight;
	/**
	 * One int per pixel, m_RawWidth * m_RawHeight long.
	 */
	private int[] m_RawPicture;

	/**
	 * Null until a surface callback runs; cleanSurface and the posted runnables use it without a
	 * null check.
	 */
	public SurfaceHolder m_Holder = null;
	private VenusActivity m_Instance = null;	
	private boolean m_BViewCreated = false;	
	private boolean m_BAutoRotateScreen = false;
	
	private int m_VideoSurfaceX = 0;
	private int m_VideoSurfaceY = 0;
	private int m_VideoSurfaceWidth = 1;
	private int m_VideoSurfaceHeight = 1;
	public boolean m_VideoIsFull = false;
	private int m_g_player_handle = 0;
	
	/**
	 * Target period between refresh ticks in milliseconds.
	 */
	private long WAIT_TIME = 15;
	
	/**
	 * 0 matches none of the mode constants, so the callbacks and the refresh loop do nothing until
	 * this is set.
	 */
	public int MEDIA_PLAYER_TYPE = 0;
	/**
	 * Built by creatAudioTrack; this class only constructs it and never writes audio to it.
	 */
	public AudioTrack mAudioTrack = null;
	public int audiotrack_buffersize = 0;
	/**
	 * Bound to the main looper, so update runs on the UI thread.
	 */
	private RefreshHandler m_RedrawHandler = new RefreshHandler(Looper.getMainLooper());	
	
	/**
	 * Leaves m_Instance null and registers no surface callback; the callbacks and drawing need the
	 * two-argument constructor.
	 */
	public MediaView(Context context) {
		super(context);
	}
	
	/**
	 * Registering this as the callback makes surfaceCreated, surfaceChanged and surfaceDestroyed
	 * fire for this view.
	 */
	public MediaView(Context context, VenusActivity instance) {
		super(context);
		m_Instance = instance;
		SurfaceHolder sh = getHolder();
		sh.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		sh.addCallback(this);
	}

    /**
     * Redraw loop: each message runs one update or update2 tick, and that tick queues the next one
     * through sleep while HandlerRun is true. Clearing the flag ends the loop after the current
     * tick.
     */
    class RefreshHandler extends Handler
    {
    	public static final int SLEEP_TIME = 5;
    	private boolean HandlerRun = false;
    	 
    	public RefreshHandler(Looper looper)
    	{
    		super(looper);
    		
    		if(MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER)
    		Looper.getMainLooper().getThread().setPriority(Thread.MAX_PRIORITY);
    	}

        @Override
        public void handleMessage(Message msg) {
        	// Runs for any message code; create and setVisibility post code 11, and sleep posts
        	// code 0.
        	if(MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER || MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER)        		
        	{
        		update();
        	}
        	else if(MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface)
        	{
        		update2();
        	}
        }

        /**
         * Removing pending code-0 messages first keeps a single scheduled tick of that kind in the
         * queue.
         */
        public void sleep(long delayMillis) {
        	this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

		/**
		 * Read by update and update2 after each tick to decide whether to reschedule.
		 */
		public void enable(boolean en) {
			HandlerRun = en;
		}
		
		public boolean isRun() {
			return HandlerRun;
		}
    };
    
	/**
	 * Republishes the surface in every mode, then redoes the mode-specific setup for the new
	 * surface size.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Util.Trace("===surfaceChanged===Start===");	
		Util.Trace("*** changed rawWidth: "+m_RawWidth+" rawHeight: "+m_RawHeight);

		m_Holder = holder;		
		m_Instance.mSurface = holder.getSurface();
		if(MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface)
		{
			update2();
			m_Instance.nativeupdatesurface();					
		}
		else if(MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER || MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER)
		{
			// Recomputes the matrix and centring for the new surface frame, so the next draw fits
			// the resized surface.
			setPictureFixToHolder(m_RawWidth, m_RawHeight, holder);
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			holder.setFormat(PixelFormat.RGB_565);
		}
		else if(MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER_OVERLEY)
		{
			// The overlay mode records the surface frame as the video rectangle before it notifies
			// native code.
			m_Holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);	
			m_Holder.setFormat(PixelFormat.TRANSLUCENT);	
			Rect rect = holder.getSurfaceFrame();
			m_VideoSurfaceX = rect.left;
			m_VideoSurfaceY = rect.top;
			m_VideoSurfaceWidth = rect.right - rect.left;
			m_VideoSurfaceHeight = rect.bottom - rect.top;
			m_Instance.nativeupdatesurface();	
		}
		else if(MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface)
		{
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			m_Instance.mSurface = holder.getSurface();
			m_Instance.nativeupdatesurface();			
		}
		else if(MEDIA_PLAYER_TYPE == SYSTEM_MEDIA_PALYER)
		{
			m_Holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	/**
	 * Stores the holder and, per mode, sets buffer type and format, publishes the surface and
	 * notifies native code or builds the draw matrix.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {	
		Util.Trace("===surfaceCreated===Start===");	
		Util.Trace("*** created rawWidth: "+m_RawWidth+" rawHeight: "+m_RawHeight);
		Util.Trace("===surfaceCreated===MEDIA_PLAYER_TYPE =" + MEDIA_PLAYER_TYPE);	
		m_Holder = holder;
		if(MEDIA_PLAYER_TYPE==TMPC_MEDIA_PLAYER_PublicSurface )
		{
			// The public-surface mode sizes the buffer to the raw video size, so native output is
			// scaled by the surface instead of here.
			holder.setFixedSize(m_RawWidth, m_RawHeight);
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			m_Instance.mSurface = holder.getSurface();			
			m_Instance.nativeupdatesurface();
		}
		else if(MEDIA_PLAYER_TYPE==TMPC_MEDIA_PLAYER || MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER)
		{
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			holder.setFormat(PixelFormat.RGB_565);
			m_Instance.mSurface = holder.getSurface();	
			setPictureFixToHolder(m_RawWidth, m_RawHeight, holder);
		}
		else if(MEDIA_PLAYER_TYPE==PE_MEDIA_PLAYER_OVERLEY)
		{
			m_Holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			m_Holder.setFormat(PixelFormat.TRANSLUCENT);
			m_Instance.mSurface = m_Holder.getSurface();
			setPictureFixToHolder(m_RawWidth, m_RawHeight, m_Holder);
			m_Instance.nativeupdatesurface();
		}
		else if(MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface)
		{
			holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			m_Instance.mSurface = holder.getSurface();
            m_Instance.nativeupdatesurface();
		}
		if(MEDIA_PLAYER_TYPE==SYSTEM_MEDIA_PALYER)
		{
			Util.Trace("playerPlay");
		}
	}

	/**
	 * Clearing mSurface makes update and cleanSurface skip drawing until a new surface arrives;
	 * native code is told only in modes 3 and 5.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Util.Trace("====>surfaceDestroyed");
		m_Instance.mSurface = null;

		if(MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface || MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface)
		{
			m_Instance.nativeupdatesurface();	
		}		
	}
	
	/**
	 * One software refresh tick. It polls the player state, swaps the background from create's
	 * black to transparent on the first call, and draws a frame if the state is above STOPED. Then
	 * it schedules the next tick. If refreshing has been disabled, it paints a single blank frame
	 * instead.
	 */
	private void update()
	{
    	long updatetime = System.currentTimeMillis();				
		m_TmpcState = m_Instance.tmpcGetPlayerState(m_g_player_handle);
		m_State = m_TmpcState;
		
		if(!m_BViewCreated)
		{
			setBackgroundColor(Color.TRANSPARENT);
			m_BViewCreated = true;
		}
		
        // Buffers are reallocated here rather than on SetInfo, so a size change takes effect on
        // the UI thread just before drawing.
        if(m_State > PLAYER_STOPED)
		{
        	rawPictureSizeChanged(m_VideoRawWidth, m_VideoRawHeight);          
			// Every path after a true tmpcBeginShow reaches tmpcEndShow, including the early
			// return for a missing buffer.
			if(m_Instance.tmpcBeginShow())
			{
				if(m_RawPicture == null || m_RawPicture.length == 0)
				{
					m_Instance.tmpcEndShow();
					Util.Trace("...................... rawPicture == null!!!");
					return;
				}
				
				// The size argument is in bytes: 4 per int. For 320x240 that is 76800 ints, or
				// 307200 bytes.
				int length = m_Instance.tmpcGetRawPicture(m_RawPicture, m_RawPicture.length << 2);
				if(length <= 0 || m_RawPicture == null)
				{
					Util.Trace("..................... NO pictureBuffer");
				}
				else
				{	
					m_Bitmap.setPixels(m_RawPicture, 0, m_RawWidth, 0, 0, m_RawWidth, m_RawHeight);
					// Holding the lock stops setPictureFixToHolder from replacing the surface or
					// rect while the canvas is locked.
					synchronized(MediaView.surfaceLock)
					{		
						if(m_Instance.mSurface == null || m_RectDest == null)
						{
							Util.Trace("...................... surface = null");
						}
						else
						{
			            	try{							
			            		// A failed lock becomes a null canvas, which skips this frame.
			            		m_Canvas = m_Instance.mSurface.lockCanvas(m_RectDest);							 
			            	}catch(Exception e){
			            		e.printStackTrace();
			            		m_Canvas = null;
			            	}							
			            	if(m_Canvas == null)
			            	{
			            		Util.Trace("...................... canvas = null");
			            	}
			            	else
			            	{
			            		// The matrix scales and rotates, so the offsets were divided by
			            		// the scale beforehand.
			            		m_Canvas.concat(m_Matrix);
								m_Canvas.drawBitmap(m_Bitmap, m_PictureX, m_PictureY, m_Paint);
								m_Instance.mSurface.unlockCanvasAndPost(m_Canvas);										
			            	}					 
						}			
					}
				}		
				m_Instance.tmpcEndShow();				
			}
		}

		
		// The delay is the frame budget minus time spent, with a floor of 5 ms: 4 ms of work gives
		// 11 ms, and 12 ms gives 3, raised to 5.
		updatetime = System.currentTimeMillis() - updatetime;
		updatetime = WAIT_TIME - updatetime;
		if(updatetime < 5)
			updatetime = 5;
		
		if(m_RedrawHandler.isRun()) 
		{
        	m_RedrawHandler.sleep(updatetime);	
		}
		else 
		{
			Util.Trace("---STOP REFRESH HANDLER---");
			Util.Trace("---rawWidth="+m_RawWidth+"  rawHeight="+m_RawHeight+"---");
			// A size of 0 means no frame was ever set up, so there is nothing to blank.
			if(m_RawWidth != 0 && m_RawHeight != 0)
			{
				m_RawPicture = new int[m_RawWidth * m_RawHeight]; //填充成全屏黑色	
				if (m_RawPicture != null) 
				{			
					for (int i = 0, length = m_RawPicture.length; i < length; i++)
					{
						m_RawPicture[i] = Color.TRANSPARENT;
					}
					if(m_Bitmap == null)
					{
						// The bitmap is RGB_565, which stores no alpha, so the zero pixels come
						// out as black.
						m_Bitmap = Bitmap.createBitmap(m_RawWidth, m_RawHeight, Config.RGB_565);
					}
					m_Bitmap.setPixels(m_RawPicture, 0, m_RawWidth, 0, 0, m_RawWidth, m_RawHeight);	
					synchronized(MediaView.surfaceLock)
					{	
						if(m_Instance.mSurface != null && m_RectDest!=null)
						{
		            		try{
		            			m_Canvas = m_Instance.mSurface.lockCanvas(m_RectDest);
			            	}catch(Exception e)
			            	{
			            		e.printStackTrace();
			            		m_Canvas = null;
			            	}
	
						    if(m_Canvas !=null) 
						    {
						    	m_Canvas.concat(m_Matrix);
								m_Canvas.drawBitmap(m_Bitmap, m_PictureX, m_PictureY, m_Paint);
								m_Instance.mSurface.unlockCanvasAndPost(m_Canvas);
						    }
					}
				}
				}		
			}
		}
    }
	
	/**
	 * Mode-3 tick: it polls the state and applies any new video size to the holder; nothing is
	 * drawn here.
	 */
	private void update2()
	{
    	long updatetime = System.currentTimeMillis();				
		m_TmpcState = m_Instance.tmpcGetPlayerState(m_g_player_handle);	
		rawPictureSizeChanged2(m_VideoRawWidth, m_VideoRawHeight);

		updatetime = System.currentTimeMillis() - updatetime;
		updatetime = WAIT_TIME - updatetime;
		if(updatetime < 5)
			updatetime = 5;

		if(m_RedrawHandler.isRun()) 
		{
        	m_RedrawHandler.sleep(updatetime);	
		}
    }
	
	/**
	 * Acts only on a real change to a positive size, so repeated ticks with the same size keep the
	 * buffers, and an unset 0x0 size is ignored. The array and bitmap are replaced under the lock,
	 * and the matrix is then rebuilt for the new size.
	 */
	private void rawPictureSizeChanged(int width, int height)
	{
		if((m_RawWidth!=width || m_RawHeight!=height) && width >0 && height>0)
		{
			m_RawWidth = width;
        	m_RawHeight = height;

			Util.Trace("rawPictureSizeChanged");
			Util.Trace("rawW ="+m_RawWidth+"  rawH = "+m_RawHeight);
			synchronized(MediaView.surfaceLock)
			{
				Util.Trace("new rawPicture");
				m_RawPicture = null;
				m_RawPicture = new int[m_RawWidth * m_RawHeight];
			    m_Bitmap = Bitmap.createBitmap(m_RawWidth, m_RawHeight, Config.RGB_565);
			}
			
			SurfaceHolder holder = getHolder();						
			setPictureFixToHolder(m_RawWidth, m_RawHeight, holder);
		}
	}
	
	/**
	 * Same size test as rawPictureSizeChanged, but it only resizes the holder buffer; with no
	 * holder yet, the size is recorded and applied in surfaceCreated.
	 */
	private void rawPictureSizeChanged2(int width, int height)
	{
		if((m_RawWidth!=width || m_RawHeight!=height) && width >0 && height>0)
		{
			m_RawWidth = width;
        	m_RawHeight = height;

			if(m_Holder != null)
			{
				m_Holder.setFixedSize(m_RawWidth, m_RawHeight);
				m_Holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			}
		}
	}
	
	
	/**
	 * Builds the draw matrix, offsets and paint that fit a width x height frame into the holder's
	 * surface frame, keeping the aspect ratio and centring the image. It rotates 90 degrees when
	 * the frame and the surface differ in orientation. Null holders and non-positive sizes only
	 * log.
	 */
	private void setPictureFixToHolder(int width, int height, SurfaceHolder holder)
	{
		if (holder == null) 
		{
			Util.Trace("TMPCPlayer::setPictureFixToHolder: holder = null");	
		}
		else
		{
			if(width > 0 && height > 0)
			{
				Util.Trace("setPictureFixToHolder0");
				synchronized(MediaView.surfaceLock)
				{
					Util.Trace("setPictureFixToHolder1");
					// Surface and destination rect are refreshed together under the lock, so
					// update never pairs a new surface with an old rect.
					m_Instance.mSurface = null;
					m_Instance.mSurface = holder.getSurface();												
					
					m_RectDest = null;
					m_RectDest = holder.getSurfaceFrame();

					m_Matrix = null;
					m_Matrix = new Matrix();					
					
					float h_scale, v_scale, scale;

					int rectw = m_RectDest.right - m_RectDest.left;
					int recth = m_RectDest.bottom - m_RectDest.top;

					Util.Trace("rect = " + m_RectDest.left + " " + m_RectDest.top + " " + m_RectDest.right + " " + m_RectDest.bottom);
					int rotation = 0;
					Util.Trace("setPictureFixToHolder2 :" + rectw + "*" + recth + " => "+width+"*"+height);
					// A landscape frame on a portrait surface, or the reverse, is drawn rotated 90
					// degrees.
					if((width > height && rectw < recth) ||
							          (width < height && rectw > recth))
					{

						rotation = 90;
						Util.Trace("rotation = 90");						
					}

					scale = 1.0f;
					if(rotation == 0)
					{
						// Example: frame 320x240 on surface 800x480 gives h_scale 2.5 and v_scale
						// 2.0, so scale 2.0 and a 640x480 image. X = (800-640)/2 = 80 and Y = 0,
						// which become 40 and 0 after dividing by the scale.
						h_scale = (float)rectw / width;
						v_scale = (float)recth / height;

						if(h_scale < v_scale)
							scale = h_scale;
						else
							scale = v_scale;

						m_PictureW = new Float(width * scale).intValue();
						m_PictureH = new Float(height * scale).intValue();

						if(m_PictureW < rectw)
						{
							m_PictureX = (rectw - m_PictureW) / 2;
						}
						else
						{
							m_PictureX = 0;
						}
						if(m_PictureH < recth)
						{
							m_PictureY = (recth - m_PictureH) / 2;
						}
						else
						{
							m_PictureY = 0;
						}
					}
					else if(rotation == 90)
					{
						// Example: frame 320x240 on surface 480x800 gives scale min(800/320,
						// 480/240) = 2 and a 640x480 image. X = (800-640)/2 = 80 and Y = -480,
						// which become 40 and -240. After scaling and the 90-degree rotation (x' =
						// -y, y' = x), the image covers x 0..480 and y 80..720.
						h_scale = (float)recth / width;
						v_scale = (float)rectw / height;

						if(h_scale < v_scale)
							scale = h_scale;
						else
							scale = v_scale;

						m_PictureW = new Float(width * scale).intValue();
						m_PictureH = new Float(height * scale).intValue();

						if(m_PictureW < recth)
						{
							m_PictureX = (recth - m_PictureW) / 2;
						}
						else
						{
							m_PictureX = 0;
						}

						if(m_PictureH < rectw)
						{
							// The subtraction of rectw moves the image to negative y, which the
							// 90-degree rotation maps back into the visible area.
							m_PictureY = (rectw - m_PictureH) / 2 - rectw;
						}
						else
						{
							m_PictureY = -rectw;
						}
					}
					m_PictureX = new Float(m_PictureX / scale).intValue();
					m_PictureY = new Float(m_PictureY / scale).intValue();

					m_Paint = null;
					
					// Bitmap filtering is enabled only when the image is scaled; at a scale of
					// exactly 1 the paint stays null.
					if(scale != 1.0f)
					{
						m_Paint = new Paint();
						m_Paint.setFlags(Paint.FILTER_BITMAP_FLAG);
					}

					// Scaling is applied before rotation, and that order is what the offset
					// arithmetic above assumes.
					m_Matrix.postScale(scale, scale);	
					m_Matrix.postRotate(rotation);
				}
			}
			else
			{
				Util.Trace("TMPCPlayer::setPictureFixToHolder: width = "+width+"; height = "+height);	
			}
		}
	}	
	
	/**
	 * Draws one transparent frame of width x height onto the surface using a local fit-to-frame
	 * scale without rotation. It overwrites the shared m_PictureW, m_PictureH, m_PictureX and
	 * m_PictureY and reuses m_Paint from the last setPictureFixToHolder. m_Holder must be
	 * non-null.
	 */
	public void cleanSurface(int width, int height)
	{	
	   Rect rectDest = m_Holder.getSurfaceFrame();
		
	   	Matrix matrix = null;
	    matrix = new Matrix();		
		
		float h_scale, v_scale, scale;

		int rectw = rectDest.right - rectDest.left;
		int recth = rectDest.bottom - rectDest.top;

		h_scale = (float)rectw / width;
		v_scale = (float)recth / height;


		if(h_scale < v_scale)
			scale = h_scale;
		else
			scale = v_scale;

		m_PictureW = new Float(width * scale).intValue();
		m_PictureH = new Float(height * scale).intValue();
		m_PictureX = 0;
		m_PictureY = 0;

		matrix.postScale(scale, scale);	
		int pictureWidth =width;
		int pictureHeight = height;
		
		// A zero dimension, for example when no frame has been set up, skips drawing.
		if(pictureWidth != 0 && pictureHeight != 0)
		{
			int[] rawPicture = new int[pictureWidth * pictureHeight]; //填充成全屏黑色
			Bitmap bitmap = null;
			Canvas canvas = null;
			Paint paint = null;
			if (rawPicture != null) 
			{			
				for (int i = 0, length = rawPicture.length; i < length; i++)
				{
					rawPicture[i] = Color.TRANSPARENT;
				}
				// paint was just set to null, so the bitmap is always created.
				if(paint == null)
				{
					bitmap = Bitmap.createBitmap(pictureWidth, pictureHeight, Config.RGB_565);
				}
				bitmap.setPixels(rawPicture, 0, pictureWidth, 0, 0, pictureWidth, pictureHeight);	
				synchronized(MediaView.surfaceLock)
				{	
					if(m_Instance.mSurface != null && rectDest !=null)
					{
	            		// On an exception the canvas stays null and nothing is drawn.
	            		try{
	            		 canvas = m_Instance.mSurface.lockCanvas(rectDest);
		            	}catch(Exception e)
		            	{
		            		e.printStackTrace();
		            	}

					    if(canvas!=null) 
					    {
							canvas.concat(matrix);
						    canvas.drawBitmap(bitmap, m_PictureX, m_PictureY, m_Paint);							
						    m_Instance.mSurface.unlockCanvasAndPost(canvas);
					    }
				}
			}
			}			
		}
	}
	/**
	 * Routes a command code to its handler and always returns 0. For Create, Normal and
	 * MoveWindow, arg3 and arg4 are x and y and arg1 and arg2 are width and height. Unknown codes
	 * are ignored.
	 */
	public int	mediaControl(int enumCmdType, String	mediaURL, int	arg1, int	arg2, int	arg3, int	arg4){

		Util.Trace(enumCmdType +"  "+ mediaURL+" "+arg1+ " "+arg2+ " "+arg3+ " "+arg4);
		switch(enumCmdType){
		case Enum_CmdType_MP_Create:
			create(arg3, arg4, arg1, arg2);
			break;
		case Enum_CmdType_MP_SetHandle:
			setTMPCHandle(arg1);
			break;
		case Enum_CmdType_MP_SetInfo:
			setVideoRewSize(arg1, arg2);
			break;
		case Enum_CmdType_MP_Normal:
			changeWindow(arg3,arg4,arg1,arg2);
			break;
		case Enum_CmdType_MP_FullScreen:
			fullScreen();
			break;
		case Enum_CmdType_MP_AudioTrack:
			creatAudioTrack(arg1,arg2,arg3);
			break;
		case Enum_CmdType_MP_Stop:
			stop();
			break;
		case Enum_CmdType_MP_Visble:
			Util.Trace("Enum_CmdType_MP_Visble: width="+arg1+", height="+arg2);
			setVisibility(true);
			break;
		case Enum_CmdType_MP_Hidden:
			setVisibility(false);
			break;
		case Enum_CmdType_MP_UrlRoute:
			changeRoute(mediaURL);
			break;
		case Enum_CmdType_MP_MoveWindow:
			changeWindow(arg3,arg4,arg1,arg2);
			break;
		case Enum_CmdType_MP_SetAutoRotateScreen:
			setAutoRotateScreen(arg1);
			break;
		default:
			break;
		}
		return (0);
	}

	/**
	 * Maps a sample format of 8 or 16 bits and a channel count of 1 or 2 to AudioFormat values.
	 * Any other value logs and returns without building a track, so any earlier mAudioTrack stays.
	 * The buffer is the platform minimum for the chosen rate and format.
	 */
	private void creatAudioTrack(int sampleRate, int sampleFmt, int channels)
	{		
		Util.Trace("demo: creatAudioTrack ");
		int audioFormat=AudioFormat.ENCODING_PCM_16BIT;
		int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		switch(sampleFmt){
			case 8:
				audioFormat=AudioFormat.ENCODING_PCM_8BIT;
			    break;
			case 16:
				audioFormat=AudioFormat.ENCODING_PCM_16BIT;
				break;
			default:
				Util.Trace("format Error");
			return;
		}			
		switch(channels){
			case 1:
				channelConfig=AudioFormat.CHANNEL_CONFIGURATION_MONO;
			    break;
			case 2:
				channelConfig=AudioFormat.CHANNEL_CONFIGURATION_STEREO;
				break;
			default:
				Util.Trace("channels Error");
			return;
		}
		audiotrack_buffersize = AudioTrack.getMinBufferSize(sampleRate,channelConfig,audioFormat);
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
				sampleRate, channelConfig, audioFormat,
				audiotrack_buffersize, AudioTrack.MODE_STREAM);
        Util.Trace("buffsersize = "+audiotrack_buffersize);				
	}
	
	/**
	 * Stores the source size, then on venusEventHandler resizes the holder buffer to it and
	 * re-fits the view into the last recorded video rectangle.
	 */
	public void GetRealSurfaceSize(final int width, final int height)
	{
		m_RealWidth = width;
		m_RealHeight = height;

		m_Instance.venusEventHandler.post(new Runnable() {
			 public void run() {			
				 m_Holder.setFixedSize(m_RealWidth, m_RealHeight);
				 invalidate();
				 WDPictureSizeChanged(m_VideoSurfaceWidth, m_VideoSurfaceHeight, m_VideoSurfaceX, m_VideoSurfaceY);				 
			  }
			 });
	}

	/**
	 * Stores the source size without changing the layout; the next WDPictureSizeChanged uses it.
	 */
	public void setRealSize(int width, int height)
	{
		m_RealWidth = width;
		m_RealHeight = height;
	}
	
	/**
	 * Places the view inside the box at (x, y) of size width x height, fitted to the aspect ratio
	 * of m_RealWidth x m_RealHeight and centred. Example: box 800x480 at (0,0) with a real size of
	 * 640x360 gives scale min(1.25, 1.333) = 1.25, so 800x450 at (0,15). With no real size known,
	 * the box is used as given.
	 */
	public void WDPictureSizeChanged(int width,int height,int x,int y)
	{
		float h_scale, v_scale, scale;
		int fullScreenWidth = 0;
		int fullScreenHeight = 0;
		int fullScreenX = 0;
		int fullScreenY = 0;
		if(m_RealWidth > 0 && m_RealHeight > 0)
		{
			v_scale = (float)width / m_RealWidth;
			h_scale = (float)height / m_RealHeight;
			
			if(h_scale < v_scale)
				scale = h_scale;
			else
				scale = v_scale;
			
			fullScreenWidth = new Float(m_RealWidth * scale).intValue();
			fullScreenHeight = new Float(m_RealHeight * scale).intValue();
			if(fullScreenWidth < width)
			{
				fullScreenX = x + (width - fullScreenWidth) / 2;
			}
			else
			{
				fullScreenX = x;
			}
			if(fullScreenHeight < height)
			{
				fullScreenY = y + (height - fullScreenHeight) / 2;
			}
			else
			{
				fullScreenY = y;
			}
			Util.Trace("WDPictureSizeChanged====fullScreenX:"+fullScreenX+",fullScreenY:"+fullScreenY);
			Util.Trace("WDPictureSizeChanged0====width"+width+",height:"+height+",fullScreenWidth:"+fullScreenWidth+",fullScreenHeight:"+fullScreenHeight);
			setLayoutParams(new AbsoluteLayout.LayoutParams(fullScreenWidth, fullScreenHeight, fullScreenX, fullScreenY));	
		}
		else
		{
			Util.Trace("WDPictureSizeChanged1====width"+width+",height:"+height+",realWidth:"+m_RealWidth+",realHeight:"+m_RealHeight+",fullScreenWidth:"+fullScreenWidth+",fullScreenHeight:"+fullScreenHeight);
			setLayoutParams(new AbsoluteLayout.LayoutParams(width,height,x,y));	
		}
	}
	
	/**
	 * Static and shared; when m_Holder is null the getters return the last frame any instance
	 * read, or 0 if none was read.
	 */
	static Rect rect = null;
	public int GetSurfaceViewWidth() 
	{
		if (m_Holder != null) 
		{
			rect = m_Holder.getSurfaceFrame();
		}
		return rect!=null ? rect.width() : 0;
	}

	public int GetSurfaceViewHeight() 
	{
		if (m_Holder != null) 
		{
			rect = m_Holder.getSurfaceFrame();
		}
		return rect!=null ? rect.height() : 0;
	}
	
	/**
	 * Places the view at the given rectangle and records it. For modes 1, 2, 3 and 5 it enables
	 * the refresh loop and posts its first tick. Modes 1 and 2 get a black background until the
	 * first update makes it transparent.
	 */
	private void create(int x, int y, int width, int height)
	{
		if(m_BViewCreated == false && (MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER || MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER))
		{
			setBackgroundColor(Color.BLACK);
		}
		if(MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface)
		{
			WDPictureSizeChanged(width, height, x, y);
		}
		else
		{
			setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, x, y));
		}
		m_VideoSurfaceX = x;
		m_VideoSurfaceY = y;		
		m_VideoSurfaceWidth = width;
		m_VideoSurfaceHeight = height;
		
		if(MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER || MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface 
				|| MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface || MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER)
		{
			m_State = PLAYER_PLAYING;
			m_RedrawHandler.enable(true);
			Message msgupdate = m_RedrawHandler.obtainMessage(11);
			m_RedrawHandler.sendMessageDelayed(msgupdate, 0);
		}	
			
		// Calls View's int overload, not this class's boolean setVisibility.
		setVisibility(View.VISIBLE);					
	}

	/**
	 * Boolean overload of View.setVisibility. Showing restarts the refresh loop for modes 1, 2, 3
	 * and 5. Hiding blanks the surface in modes 1 and 2 before the view turns invisible.
	 */
	public void setVisibility(boolean bVisible)
	{		
		if(bVisible)
		{
			if(MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER || MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER 
					|| MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface || MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface)
			{
				m_State = PLAYER_PLAYING;
				m_RedrawHandler.enable(true);//打开更新
				Message msgupdate = m_RedrawHandler.obtainMessage(11);
				m_RedrawHandler.sendMessageDelayed(msgupdate, 0);
			}			
			setVisibility(View.VISIBLE);								
		}
		else
		{
			if(MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER || MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER)
			{
				cleanSurface(m_RawWidth, m_RawHeight);
			}
			setVisibility(View.INVISIBLE);		
		}
	}

	public void setTMPCHandle(int playerHandle)
	{
		m_g_player_handle = playerHandle;		
	}

	/**
	 * Mode 3 resizes the holder at once; modes 1 and 2 pick up the size on their next update tick.
	 */
	public void setVideoRewSize(int width, int height)
	{
		m_VideoRawWidth = width;
		m_VideoRawHeight = height;
		Util.Trace("Enum_CmdType_MP_SetInfo: ["+m_VideoRawWidth+", "+m_VideoRawHeight+"]");
		if(MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER_PublicSurface)
		{
		  rawPictureSizeChanged2(m_VideoRawWidth, m_VideoRawHeight);
		}	
	}

	/**
	 * Hides the bar, optionally forces landscape, and sizes the view to the render area. It
	 * records that area as the video rectangle, so restMediaRect later restores full screen.
	 */
	public void fullScreen()
	{
		Util.Trace("fullScreen");
		m_Instance.setBarVisibility(false);
		m_VideoIsFull = true;
		if(m_BAutoRotateScreen)
		{
			VenusActivity.appActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if(MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface || MEDIA_PLAYER_TYPE == SYSTEM_MEDIA_PALYER)
		{
			WDPictureSizeChanged(m_Instance.javaGetRenderWidth(), m_Instance.javaGetRenderHeight(),0,0);
		}
		else
		{
			setLayoutParams(new AbsoluteLayout.LayoutParams(m_Instance.javaGetSurfaceViewWidth(),m_Instance.javaGetRenderHeight(),0,0));
		}

		m_VideoSurfaceX = 0;
		m_VideoSurfaceY = 0;		
		m_VideoSurfaceWidth = m_Instance.javaGetRenderWidth();
		m_VideoSurfaceHeight = m_Instance.javaGetRenderHeight();
	}

	/**
	 * Last windowed rectangle passed to changeWindow; not read within this class.
	 */
	public int m_InitWidth = 0;
	public int m_InitHeight = 0;
	public int m_InitX = 0;
	public int m_InitY = 0;
	
	/**
	 * Leaves full screen: restores the status bar as m_Instance.mHaveStatusBar says, optionally
	 * forces portrait, and resets venusView to the full render area. It then places this view at
	 * the given rectangle and records it.
	 */
	public void changeWindow( int x, int y,int width, int height)
	{
		Util.Trace("Enum_CmdType_MP_Normal: width="+width+", height="+height);
		m_InitWidth = width;
		m_InitHeight = height;
		m_InitX = x;
		m_InitY = y;
		m_VideoIsFull = false;
		m_Instance.setBarVisibility(m_Instance.mHaveStatusBar);
		if(m_BAutoRotateScreen)
		{
			VenusActivity.appActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		m_Instance.venusView.setLayoutParams(new AbsoluteLayout.LayoutParams(m_Instance.javaGetRenderWidth(), m_Instance.javaGetRenderHeight(), 0, 0));
		if(MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface)
		{
			WDPictureSizeChanged(width, height,x, y);
		}
		else
		{
			setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, x, y));
		}
		m_VideoSurfaceX = x;
		m_VideoSurfaceY = y;		
		m_VideoSurfaceWidth = width;
		m_VideoSurfaceHeight = height;
	}

	/**
	 * Disabling the handler makes the tick already queued paint a blank frame and stop
	 * rescheduling. cleanSurface then blanks modes 1, 2 and 5 immediately, which needs a non-null
	 * m_Holder.
	 */
	public void stop()
	{	 
		 m_Instance.setBarVisibility(m_Instance.mHaveStatusBar);
		 m_VideoIsFull = false;
		 if(m_BAutoRotateScreen)
			{						
				VenusActivity.appActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		 if(m_RedrawHandler != null)
         {
			  m_RedrawHandler.enable(false);
         }		
		if(MEDIA_PLAYER_TYPE == PE_MEDIA_PLAYER || MEDIA_PLAYER_TYPE == TMPC_MEDIA_PLAYER 
				|| MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface)
		{
			 cleanSurface(m_RawWidth, m_RawHeight);
		}
		 setVisibility(View.INVISIBLE);
	}

	 /**
	  * Null or empty routes are ignored; otherwise the route is posted as event 0 under the key
	  * "route".
	  */
	 public void changeRoute(String mediaURL)
	 {
		if(mediaURL != null && mediaURL.length() != 0)
		{
			Bundle bundle = new Bundle();
			bundle.putString("route", mediaURL);
			SystemConnectionManager.getInstance().PostEvent(0, bundle);
		}
	 }
	 
	 /**
	  * Values other than 0 and 1 leave the setting unchanged.
	  */
	 public void setAutoRotateScreen(int bAuto)
	 {
		 if(bAuto == 0)
		 {
			 m_BAutoRotateScreen = false;
		 }
		 else if(bAuto == 1)
		 {
			 m_BAutoRotateScreen = true;
		 }
	 }
	 
	 /**
	  * Reapplies the last recorded video rectangle, fitting it to the real size in mode 5.
	  */
	 public void restMediaRect()
	 {
		 if(MEDIA_PLAYER_TYPE == WD_MEDIA_PLAYER_PublicSurface)
			{
				WDPictureSizeChanged(m_VideoSurfaceWidth,m_VideoSurfaceHeight,m_VideoSurfaceX, m_VideoSurfaceY);
			}
		else
			{
				setLayoutParams(new AbsoluteLayout.LayoutParams(m_VideoSurfaceWidth,m_VideoSurfaceHeight,m_VideoSurfaceX, m_VideoSurfaceY));
			}
	 }
     /**
      * True once any surface callback has stored a holder; surfaceDestroyed does not clear it.
      */
     public boolean isSurfaceViewReady()    
     {
    	 if(m_Holder != null)
    	 {
    		 return true;
    	 }
    	 else
    	 {
    		 return false;
    	 }
     }
 	/**
 	 * Size of the video source used by WDPictureSizeChanged; 0 means it is unknown and the box is
 	 * used unchanged.
 	 */
 	private int m_RealWidth = 0;
	private int m_RealHeight = 0;
	
	/**
	 * Copies of the last sendMoveWindowMessage arguments, read later by its posted runnable.
	 */
	public int gWidth =0;
	public int gHeight =0;
	public int gleft =0;
	public int gtop =0;

	/**
	 * Records the rectangle and, on venusEventHandler, resizes the holder buffer to width x height
	 * and invalidates VenusActivity.videoview; left and top are stored but not used here.
	 */
	public void sendMoveWindowMessage(int left, int top, int width, int height)
	{
		gWidth = width;
		gHeight = height;
		gleft = left;
		gtop = top;
		m_Instance.venusEventHandler.post(new Runnable() {
			 public void run() {			
				 m_Holder.setFixedSize(gWidth, gHeight);
				 VenusActivity.videoview.invalidate();
				 if(VenusActivity.videoview != null)
				 {
				 }
			  }
			 });
	}
}
