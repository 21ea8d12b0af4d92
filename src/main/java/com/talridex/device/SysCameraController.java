/*
 * Starts the system camera to take a photo into a timestamped JPEG in the device work directory,
 * then reports that path to native code. cameraStart sets the shared savePath before launching,
 * setNotify stores the native callback number, and startCallback passes both to the native method,
 * so it relies on those calls having run first.
 */
package com.talridex.device;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.talridex.activity.LaunchActivity;
import com.talridex.io.FileUtils;

import java.io.File;
import java.util.Date;

public final class SysCameraController {

	private static int sysCameraNotify;
	private static String savePath = "";
	public static final int REQUEST_CODE_OK = 1;

	/**
	 * 唤起系统相机拍照
	 */
	public static void cameraStart(){
		try {
			setSavePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Passing EXTRA_OUTPUT makes the camera write the full image to this file instead of
			// returning only a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
			LaunchActivity.getInstance().startActivityForResult(intent, REQUEST_CODE_OK);
		} catch (Exception e) {  
			// Failures are only logged; savePath may already hold the new name.
			String msg = e.getMessage();  
			Log.e(SysCameraController.class.getName(), msg);  
		}  
	}  

	/**
	 * 设置回调函数的指针
	 * @param callBackNumber
	 */
	public static void setNotify(int callBackNumber){
		sysCameraNotify = callBackNumber;
	}

	/**
	 * 设置图片的保存路径
	 */
	private static void setSavePath(){
		String workDir = DeviceInfo.getWorkDirPaths(LaunchActivity.getInstance());
		File file = new File(workDir);
		if (!file.exists()) {
			FileUtils.mkdirs(file.getAbsolutePath());
		}
		Date date = new Date();
		long curtime = date.getTime();
		// The directory string is joined without adding a separator, so a time of 12345 gives
		// workDir + "IMG_12345.JPG".
		savePath = workDir+ "IMG_" + curtime+".JPG";
	}

	public static native void sysCameraCallback(int function, String ImagePath);

	public static void startCallback(){
		// If cameraStart never ran, this sends an empty path and callback number 0.
		sysCameraCallback(sysCameraNotify, savePath);
	}
}
