/*
 * Static helpers that flip, lock or free the activity's screen orientation and forward rotation
 * changes to native code. changeScreenOrientation and setAutoChangeOrientation both read the
 * display's current rotation: the first requests the opposite orientation, and the second, when
 * auto-rotation is off, locks the orientation currently in use. screenOrientationChanged depends
 * on two static fields, the registered native handle and the flag set by setAutoChangeOrientation,
 * and it notifies only when both are set.
 */
package com.talridex.device;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 获得手机的转向状态
 */
public class OrientationManager {
	private static int orientationChangedNotify = 0;//0:未注册监听;非0:注册监听
	private static boolean changeScreenAllowed = false;
	
	/**
	 * 改变设备屏幕方向
	 * @param activity:LaunchActivity的上下文
	 */
	public static void changeScreenOrientation(Activity activity){
        WindowManager windowMgr = activity
                .getWindowManager();
        Display display = windowMgr.getDefaultDisplay();
        int orientation = display.getOrientation();
        int requestOrienttation;
        // Rotations of 90 and 270 are treated as landscape, so portrait is requested; 0 and 180
        // lead to landscape.
        switch (orientation) {
        case Surface.ROTATION_90:
        case Surface.ROTATION_270:
        	requestOrienttation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            break;
        case Surface.ROTATION_0:
        case Surface.ROTATION_180:
        	requestOrienttation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            break;
        default:
            // An unexpected rotation value leaves the requested orientation unchanged.
            return;
        }
        activity.setRequestedOrientation(requestOrienttation);
    }
	
	/**
	 * 设置是否根据设备的旋转角度自动调整屏幕方向
	 * @param activity:LaunchActivity的上下文
	 * @param isAllowed
	 */
	public static void setAutoChangeOrientation(Activity activity, boolean isAllowed) {
		changeScreenAllowed = isAllowed;
		if(isAllowed) {//自动调整屏幕方向
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		else {//不自动调整屏幕方向
			WindowManager windowMgr = activity
	                .getWindowManager();
	        Display display = windowMgr.getDefaultDisplay();
	        int orientation = display.getOrientation();
	        int requestOrienttation;
	        // Locks the activity to the orientation that matches its current rotation, the reverse
	        // of the mapping used in changeScreenOrientation.
	        switch (orientation) {
	        case Surface.ROTATION_90:
	        case Surface.ROTATION_270:
	        	requestOrienttation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	            break;
	        case Surface.ROTATION_0:
	        case Surface.ROTATION_180:
	        	requestOrienttation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	            break;
	        default:
	            return;
	        }
	        activity.setRequestedOrientation(requestOrienttation);
		}
	}
	
	/**
	 * 得到是否根据设备的旋转角度自动调整屏幕方向
	 * @param activity:LaunchActivity的上下文
	 * @return 是否自动调整屏幕方向
	 */
	public static boolean canAutoChangeOrientation(Activity activity) {
		// Reads the activity's requested orientation rather than changeScreenAllowed, so a lock
		// set elsewhere also reports false.
		return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR;
	}
	
	/**
	 * 注册手机转向状态改变的监听
	 * @param notify:监听回调函数
	 * @return 0
	 */
	public static int registerScreenOrientationChangeNotify(int notify) {
		// A nonzero handle enables notifications, and 0 turns them off.
		orientationChangedNotify = notify;
		return 0;
	}
	
	/**
	 * 手机转向状态改变监听回调函数
	 * @param activity:LaunchActivity的上下文
	 */
	public static void screenOrientationChanged(Activity activity) {
		if(orientationChangedNotify != 0 && changeScreenAllowed) {//注册了手机转向状态改变的监听，并且设置了自动调整窗口大小
			Display display = activity.getWindowManager().getDefaultDisplay();
			screenOrientationChangeNotify(display.getWidth(), display.getHeight(), orientationChangedNotify);
		}
	}
	
	/**
	 * 手机转向状态改变回调函数,注册该函数的js执行一次转向监听回调函数
	 * @param width:屏幕宽度
	 * @param height:屏幕高度
	 * @param notify:回调函数
	 */
	private static native void screenOrientationChangeNotify(int width, int height, int notify);
}
