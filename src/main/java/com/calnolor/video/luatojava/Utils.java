/*
 * Lua-callable utilities dispatched by action name in execute: a date picker, a time picker, a
 * storage-size query and opening a URL. Date and time results are asynchronous. Lua first
 * registers a callback ID with setDateOrTimeListen, which is kept in the static Utils_Loading. The
 * picker listeners post the chosen value to m_Handler, which passes it to
 * LuaManager.nativeAsyncRet under that ID. Picks made before any registration are dropped. Storage
 * size is the only action that returns a value directly in the result string.
 */
package com.calnolor.video.luatojava;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Utils extends LuaContent 
{
	private static final String ACTION_SetDateOrTimeListen = "setDateOrTimeListen";
	private static final String ACTION_GetDate = "getDate";
	private static final String ACTION_GetTime = "getTime";
	private static final String ACTION_GetStorageSize = "getStorageSize";
	private static final String ACTION_AppRecommend = "appRecommend";
	
	private static Utils instance = null;
	/**
	 * This holds the callback ID from setDateOrTimeListen. It stays until it is replaced, so every
	 * later date or time pick reports to the same ID.
	 */
	public static String Utils_Loading = null;
	public Context mContext = null; 
	
	public static final int Imessage_id = 0x101;
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads this class.
	 */
	public static Handler m_Handler = new Handler()
	{
		@Override
        public void handleMessage(Message msg)
		{
			Util.Trace("[Utils]...msg.what ==" + msg.what);
			// Messages with any other what value, or arriving before a listener is registered, are
			// ignored.
			if (msg.what == Imessage_id && Utils_Loading != null)
			{
				Util.Trace("[Utils]...Utils_Loading ==" + Utils_Loading);
				LuaManager.getInstance().nativeAsyncRet(Utils_Loading, 
						new LuaResult(LuaResult.Status.OK, String.valueOf(msg.obj)).getJSONString());
			} 
		}		
	};
	
	public Utils()
	{
		// The context is captured once, and the singleton keeps it for every dialog it shows.
		mContext = VenusActivity.appActivity;
	}
	
	public static Utils getInstance()
	{
		if (instance == null)
		{
			instance = new Utils();
		}
		return instance;
	}
		
	@Override
	public boolean isSynch(String action)
	{
		return false;
	}
	
	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId)
	{
		// The status stays OK and the result stays empty for every action except getStorageSize.
		LuaResult.Status status = LuaResult.Status.OK;
		String result = "";
		
		Util.Trace("[Utils]...action =" + action + "...callbackId==" + callbackId);		
		
		try 
		{
			if (action.equals(ACTION_SetDateOrTimeListen))
			{
				// This only records the ID and shows nothing.
				Utils_Loading = callbackId;
			}
			else if (action.equals(ACTION_GetDate))
			{
				// getDate and getTime return as soon as the dialog is shown, so this call answers
				// with an empty OK result and the pick arrives later through m_Handler.
				getDate();
			}
			else if (action.equals(ACTION_GetTime))
			{
				getTime();
			}
			else if (action.equals(ACTION_GetStorageSize))
			{
				// args[0] is the path and args[1] is 0 for free space or any other value for total
				// size. Missing or mistyped args throw JSONException, which is turned into
				// JSON_EXCEPTION.
				result = String.valueOf(getStorageSize(args.getString(0),args.getInt(1)));
			}
			else if (action.equals(ACTION_AppRecommend))
			{
				appRecommend(args.getString(0));
			}
			else
			{
				return new LuaResult(LuaResult.Status.INVALID_ACTION);
			}
			return new LuaResult(status, result);
		} 
		catch (JSONException e)
		{
			return new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}					
	}	

	// The picked date is delivered asynchronously through m_Handler
	private void getDate()
	{
		Util.Trace("[Utils]...getDate");
		// The current date presets the picker.
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		DateFormat.getDateTimeInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth)
			{
				dateAndTime.set(Calendar.YEAR, year);
				dateAndTime.set(Calendar.MONTH, monthOfYear);
				dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// monthOfYear is zero-based, so 1 is added, and no zero padding is done:
				// monthOfYear 2 and day 5 give "year-3-5".
				String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				Message msg = m_Handler.obtainMessage();  
                msg.what = Imessage_id;  
                msg.obj = date;  
                m_Handler.sendMessage(msg);					
			}			
		};
		
		new DatePickerDialog(mContext, dateListener, dateAndTime.get(Calendar.YEAR),
		               dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
	}

	// The picked time is delivered asynchronously through m_Handler
	private void getTime()
	{
		Util.Trace("[Utils]...getTime");
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		DateFormat.getDateTimeInstance();		
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener()
		{
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute)
			{
				dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
				dateAndTime.set(Calendar.MINUTE, minute);
				// There is no zero padding, so 9 hours and 5 minutes become "9:5".
				String time = hourOfDay + ":" + minute;
				Message msg = m_Handler.obtainMessage();  
                msg.what = Imessage_id;  
                msg.obj = time;  
                m_Handler.sendMessage(msg);	
			}			
		};
		
		// Passing true selects the 24-hour view.
		new TimePickerDialog(mContext, timeListener, dateAndTime.get(Calendar.HOUR_OF_DAY), 
			dateAndTime.get(Calendar.MINUTE), true).show();		
	}
	
	public static int getStorageSize(String path,int nNeedType)
	{
		int nSize = 0;
		long availableSize = 0;
		long allSize = 0;
		File pPath = new File(path);
		
		// A missing path reports 0, the same as a full disk.
		if (!pPath.exists())
		{
			return 0;
		}
		
		StatFs statfs = new StatFs(pPath.getPath());
		long blockSize = statfs.getBlockSize();
		if (nNeedType == 0)
		{
			long availableBlocks = statfs.getAvailableBlocks();
			// Bytes are turned into MiB by two integer divisions, truncated: 1000 blocks of 4096
			// bytes is 4,096,000 bytes, which gives 3.
			availableSize = (availableBlocks * blockSize) / 1024 /1024;
			nSize = (int)availableSize;
			Util.Trace("getStorageSize path: " + path + ", availablesize: " + nSize);
		}
		else
		{
			long allBlocks = statfs.getBlockCount();
			allSize = (allBlocks * blockSize) / 1024 /1024;
			nSize = (int)allSize;
			Util.Trace("getStorageSize path: " + path + ", allsize: " + nSize);
		}
		
		return nSize;
	}
	
	private void appRecommend(String url)
	{
		Util.Trace("[Utils]...appRecommend" + "...url==" + url);
		 Intent intent = new Intent();        
		 // The system picks the activity that handles the parsed URL for the view action, and it
		 // is launched from the app activity.
		 intent.setAction("android.intent.action.VIEW");    
		 intent.setData(Uri.parse(url));  
		 VenusActivity.appActivity.startActivity(intent);    		
	}	
}
