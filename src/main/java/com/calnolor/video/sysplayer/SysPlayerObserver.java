/*
 * Routes playback commands to a single SysPlayer once the "sys" provider has been selected.
 * getInstance keeps one observer per process, and InitObserver lazily builds the player and
 * switches the activity to the system media player type. Most playback methods call the player
 * directly. So InitObserver("sys") must succeed before them, and DeInitObserver releases the
 * player and clears it until the next init.
 */
package com.calnolor.video.sysplayer;

import com.calnolor.video.MediaView;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;

public class SysPlayerObserver  {

	public static final String PROVIDER_SYS = "sys";
	
	/**
	 * Set both here and in the constructor, so the activity passed on the first getInstance call
	 * is the one kept; later arguments are ignored.
	 */
	private static SysPlayerObserver instance = null;
	/**
	 * Holds whatever provider string InitObserver last received; it is null before any init and
	 * after DeInitObserver.
	 */
	private String ACTIVE_PROVIDER = null;
	/**
	 * Created only by InitObserver for the "sys" provider and reused by later inits until
	 * DeInitObserver releases and clears it.
	 */
	private SysPlayer player;
	
	private VenusActivity venusHandle = null;
	private SysPlayerObserver(VenusActivity va){
		instance = this;
		venusHandle = va;
	}
	
	public static  SysPlayerObserver getInstance(VenusActivity va){
		Util.Trace("PlayerObserver::getInstance1-------------------");
		if (instance == null) {
			instance = new SysPlayerObserver(va);
			Util.Trace("PlayerObserver::getInstance2");
		}
		return instance;
	}
	
	
	/**
	 * The provider is stored even when it is not "sys". For example, InitObserver("x") makes
	 * getPlayerProvider return "x" while returning false and leaving the player as it was.
	 */
	public boolean InitObserver(String szProvider) {
		boolean bRet=false;
		Util.Trace("InitObserver "+szProvider);
		ACTIVE_PROVIDER=szProvider;
		Util.Trace("InitObserver ----ACTIVE_PROVIDER--"+ACTIVE_PROVIDER);
		
		if (PROVIDER_SYS.equals(ACTIVE_PROVIDER)){
			if(player == null){
				player = new SysPlayer(venusHandle);
			}

			//设置播放器类型为系统播放器
			venusHandle.javaSetMediaplayerType(MediaView.SYSTEM_MEDIA_PALYER);
			Util.Trace("InitObserver ----player--"+player);
			bRet= true;
		}

			
	
		return bRet;
	}

	/**
	 * Releases the player before dropping the reference, so the next InitObserver("sys") builds a
	 * fresh SysPlayer.
	 */
	public void DeInitObserver() {
		ACTIVE_PROVIDER=null;
		if(player!=null){
			player.playerRelease();
			player = null;
		}
	}

	public String getPlayerProvider() {// 获得播放器的提供者
		return ACTIVE_PROVIDER;
	}

	public boolean Create(int nLeft, int nTop, int nWidth, int nHeight) {
		boolean bRet=false;
		Util.Trace("playObserver ----Create--"+nLeft+","+nTop+","+nWidth+","+nHeight);
		bRet=player.playerCreate(nLeft, nTop, nWidth, nHeight);
		return bRet;
	}

	/**
	 * Unlike DeInitObserver, this keeps the player reference and the provider, so later calls
	 * still reach the same SysPlayer object.
	 */
	public boolean Release() {
		boolean bRet=false;
		bRet=player.playerRelease();
		return bRet;
	}
	
	/**
	 * Returns true whatever the player does with the new geometry.
	 */
	public boolean MoveWindow(int nLeft, int nTop, int nWidth,
			int nHeight) {
		player.playerMoveWindow( nLeft, nTop,  nWidth,
				 nHeight);
		return true;
	}
	public boolean FullScreen(boolean bFullScreen) {
		boolean bRet=false;
		bRet=player.FullScreen(bFullScreen);
		return bRet;
		
	}
	
	/**
	 * nNetworkType is not passed on; only the URL and the start time reach the player.
	 */
	public boolean Open(String strUrl, int nTime, int nNetworkType) {
		boolean ret = false;
		
		Util.Trace("Open ----IN--"+strUrl);	
		ret=player.playerOpen(strUrl, nTime);
		return ret;
	}


	public boolean Play() {
		boolean ret = false;		
		ret=player.playerPlay();
		return ret;
	}

	public boolean Pause() {
		boolean ret = false;
		Util.Trace("PlayerWD ----Pause");
		
		ret=player.playerPause();
		return ret;
	}

	public boolean Stop() {
		boolean ret = false;
			ret=player.playerStop();
		return ret;
	}

	public boolean Seek(int nSecond) {
		boolean ret = false;
		ret=player.playerSeek(nSecond);
		return ret;
	}

	public int GetVolume() {
		int nVolume = 0;
		nVolume=player.playerGetVolume();
		return nVolume;
	}

	/**
	 * The player's return value replaces the requested volume, so callers get what the player
	 * reports rather than what they asked for.
	 */
	public int SetVolume(int nVolume) {
		nVolume=player.playerSetVolume(nVolume);
		return nVolume;
	}

	public boolean DrawPicture(short[] pixels, int nSize, int[] pnWidth,
			int[] pnHeight, int[] pbFullScreen, int[] pnStatus) {
		boolean ret = true;

		return ret;
	}

	public int GetCurTime() {
		int nCurTime = 0;
		nCurTime = player.playerGetCurTime();
		return nCurTime;
	}

	public int GetTotalTime() {
		int nTotalTime = 0;
		nTotalTime = player.playerGetTotalTime();
		return nTotalTime;
	}

	public int GetBufferPercent() {
		int nBufferPercent = 0;
		nBufferPercent = player.playerGetBufferPercent();
		return nBufferPercent;
	}

	public int GetStatus() {
		int nStatus = 0;
		// The status is read once for the trace and again for the result, so the two readings can
		// differ.
		Util.Trace("PlayerWD ----GetStatus--"+player.playerGetStatus());
		nStatus = player.playerGetStatus();
		return nStatus;
	}

	public int GetPlayerState2(int handle) {
		return 0;
	}

	public boolean Show(boolean bShow) {
		boolean bRet = false;
		bRet=player.playerShow(bShow);
		return bRet;
	}

	public boolean UpdateSurface(){
		player.UpdateSurface();
		return true;		
	}
	public boolean BeginShow() {
		boolean bRet = true;

		return bRet;
	}

	public int GetRawPicture(int[] rawPixels) {
		int nRet = 0;

		return nRet;
	}

	public boolean EndShow() {
		boolean bRet = true;

		return bRet;
	}

	public int GetVideoWidth() {
		int nVideoWidth = 0;
		nVideoWidth=player.playerGetWidth();

		return nVideoWidth;
	}

	public int GetVideoHeight() {
		int nVideoHeight = 0;
		nVideoHeight=player.playerGetHeight();
		return nVideoHeight;
	}


}
