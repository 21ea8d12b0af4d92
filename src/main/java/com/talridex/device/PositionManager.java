/*
 * Fetches one position fix for native callers through LocationManager and reports it through
 * native success or failure callbacks whose handles are kept in static fields. requestPosition
 * uses the network provider if it is enabled, then GPS, and otherwise fails at once. getLocation
 * registers one shared listener on LooperThread's looper and starts a repeating 30-second timer.
 * The timer task falls back to GPS and reports a timeout once its tick counter reaches 2, while
 * onLocationChanged cancels the timer, reports the fix and unregisters. All state is static, so a
 * new request replaces the previous request's handles and timer.
 */
package com.talridex.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.talridex.activity.LaunchActivity;
import com.talridex.base.LooperThread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取Gps位置信息控件的封装类
 */
public final class PositionManager implements LocationListener{
	private static LocationManager locationManager;
	private static String provider;
	
	private static int GPSPositionTime = 0;
	
	private static PositionManager positionManagerForGPS = null;
	private static int successNotify;
	private static int failNotify;
	//获取gps位置信息失败的错误类型:
	private static final int PERMISSION_DENIED = 0;//不支持
	private static final int UNAVAILABLE = 1;//获取不到位置信息
	private static final int TIMEOUT = 2;//超时
	private static Timer timer;
	private static TimerTask task;
	private static int times = 0;
	
	/**
	 * 请求获取当前位置
	 * @param callSuccessNotify:获取位置信息成功的回调函数
	 * @param callFailNotify:获取位置信息失败的回调函数
	 */
	public static void requestPosition(final int callSuccessNotify, final int callFailNotify) {	
		successNotify = callSuccessNotify;
		failNotify = callFailNotify;
		// Cancels any earlier timer and task so that only one timeout sequence runs at a time.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if(task != null) {
			task.cancel();
			task = null;
		}
		
		task = new TimerTask() {
			@Override
			public void run() {
				// Starting with GPS already counts 1, so the first tick at 30 s times out.
				// Starting with network counts 0, so the first tick switches to GPS and the tick
				// at 60 s times out.
				times++;
				if(times >= 2) {
					timer.cancel();
					timer = null;
					times = 0;
					// The listener is unregistered before the failure is reported, so no late fix
					// follows a timeout.
					locationManager.removeUpdates(positionManagerForGPS);
					positionFailNotify(failNotify, TIMEOUT, "超时");
				}else {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, positionManagerForGPS, LooperThread.getLooper());
				}
			}
		}; 
      
		LocationManager alm = (LocationManager)LaunchActivity.getInstance().getSystemService(Context.LOCATION_SERVICE);  
        if (alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {            
            getLocation(0);
        }else if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {              
            getLocation(1);
        }
        else {
        	positionFailNotify(failNotify, PERMISSION_DENIED, "GPS未打开");
        }
	}  
    
	/**
	 * 获取位置信息
	 * @param providerType:0为网络定位，其他为GPS定位
	 */
	private static void getLocation(int providerType) {
		if(locationManager == null){
			locationManager = (LocationManager) LaunchActivity.getInstance().getSystemService(Context.LOCATION_SERVICE);
		}
		else{
			// Removing the earlier registration stops the shared listener from being registered
			// twice across requests.
			locationManager.removeUpdates(positionManagerForGPS);
		}
		if (positionManagerForGPS == null) {
			positionManagerForGPS = new PositionManager();
		}
		if(providerType == 0){
			// Asks for updates every 2000 ms with no minimum distance, delivered on LooperThread's
			// looper.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, positionManagerForGPS, LooperThread.getLooper());
		}else{
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, positionManagerForGPS, LooperThread.getLooper());
			times++;
		}
		if(timer == null) {
			timer = new Timer();
			// requestPosition clears the timer beforehand, so each request schedules a fresh one
			// that first runs after 30 s and then every 30 s.
			timer.schedule(task, 30000, 30000);
		}
	}
	
	/**
	 *获取位置信息成功回调函数
	 *@param latitude
	 *@param longitude
	 *@param alt
	 *@param acc  
	 *@param timeStamp
	 */
	public static native void positionSuccessNotify(int callSuccessNotify,//获取位置信息成功回调函数指针
			long timeStamp,
			float acc,
			double alt,
			double latitude,
			double longitude);    
	/**
	 * 获取位置信息失败的回调函数
	 * @param errorType:错误类型:0：不支持，1：获取不到位置信息，2：超时
	 * @param errorString:错误信息字符串
	 */
	public static native void positionFailNotify(int callFailNotify,int errorType, String errorString);
	
    //获取位置经纬度变化时执行
    @Override 
    public void onLocationChanged(Location location) {
    	// Null locations are ignored; a real fix stops the timer and resets the tick counter
    	// before it is reported.
    	if(location != null){ 
        	if(timer != null) {
        		timer.cancel();
        	}
        	times = 0;
        	positionSuccessNotify(successNotify, location.getTime(), location.getAccuracy(), location.getAltitude(), location.getLatitude(), location.getLongitude());
        	// Unregistering after the first fix makes each request a one-shot.
        	locationManager.removeUpdates(this);
        }  
    } 
    
    //定位源被关闭时执行
    @Override 
	public void onProviderDisabled(String provider) { 
	    // Losing the provider only unregisters the listener; no failure callback is sent for it.
	    locationManager.removeUpdates(this); 
	}

	@Override 
	public void onProviderEnabled(String provider) {
		
	}
	
	@Override 
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	} 
	
}
