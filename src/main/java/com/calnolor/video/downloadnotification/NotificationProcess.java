/*
 * Shows and updates one progress notification per ID, built on a custom RemoteViews layout. The
 * singleton keeps a SparseArray of notifications still in progress, keyed by ID. The first call
 * for an ID builds the notification with a click broadcast, optional sound with lights, optional
 * vibration and the ongoing flag. Later calls for that ID only refresh its time, text, bar and
 * percent label. Reaching 100 percent cancels the notification and removes it from the map. The
 * NotificationManager is fetched when the first notification is built and is reused by every
 * update.
 */
package com.calnolor.video.downloadnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.calnolor.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationProcess 
{
	private static NotificationProcess instance = null;

	NotificationManager m_NotificationManager = null;
	/**
	 * Maps a notification ID to a notification still below 100 percent; entries are added only in
	 * the build branch and removed once progress completes.
	 */
	SparseArray <Notification> m_mapNotification = new SparseArray <Notification>();

	public static NotificationProcess getInstance() 
	{
		if (instance == null) 
		{
			instance = new NotificationProcess();
		}
		return instance;
	}
	
	//显示进度通知栏
	//1nID:通知ID
	//2showTitle:任务TITLE
	//3showContent:任务进度字符串:Totle:12M Speed:2M/S
	//4nPercent：进度
	//5enableSound：是否有声音
	//6vibrate：是否有振动
	//7context：上下文
	//8Intent：点击执行的intent
	public boolean showNotificationProcess(int nID,String showTitle,String showContent,int nPercent, int enableSound,int vibrate,Context context,Intent intent) 
	{
		Notification notification = null;
		// A stored entry means this is an update, so the title, sound, vibrate, context and intent
		// arguments are ignored here.
		notification = m_mapNotification.get(nID);
		if(notification!=null)
		{
	    	SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
	    	String strTime = formatter.format(new Date()); 
	    	
	    	notification.contentView.setTextViewText(R.id.notificationProcessTime, strTime);
	    	notification.contentView.setTextViewText(R.id.showNoitficationProcessContent, showContent); 
	    	notification.contentView.setProgressBar(R.id.progressbar, 100, nPercent, false);
	    	notification.contentView.setTextViewText(R.id.processpercent, nPercent+"%" );
	    	// The manager is already set here, because an entry is only stored after the build
	    	// branch has fetched it.
	    	m_NotificationManager.notify(nID,notification);	
	    	// A call with 100 or more first posts the full bar, then cancels the notification and
	    	// frees its ID for a fresh build.
	    	if(nPercent>=100)
	    	{
	    		
	    		m_NotificationManager.cancel(nID); 
	    		m_mapNotification.delete(nID);
	    	}
		}
		else
		{
			  //点击的效果
	        PendingIntent pIntent = PendingIntent.getBroadcast(context, nID, intent, 0);
	        // The PendingIntent above uses nID as its request code, so each ID gets its own
	        // broadcast for the given intent.
	        notification = new Notification(R.drawable.icon,showTitle,System.currentTimeMillis());
	      	notification.contentIntent = pIntent;
	       	notification.contentView = new RemoteViews(context.getPackageName(),R.layout.notification_process);
			if(enableSound!=0)
			{
		    	notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		    	notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}

			if(vibrate!=0)
			{
		    	  long[] vibratePattern = {500,500};
		    	  notification.vibrate = vibratePattern;
			}
			// The ongoing flag keeps the notification from being swiped away while progress runs.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;

	    	SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
	    	String strTime = formatter.format(new Date()); 
	    	
	    	notification.contentView.setTextViewText(R.id.notificationProcessTime, strTime);
	    	notification.contentView.setTextViewText(R.id.showNoitficationProcessContent, showContent); 
	    	notification.contentView.setProgressBar(R.id.progressbar, 100, nPercent, false);
	    	notification.contentView.setTextViewText(R.id.processpercent, nPercent+"%" );
	    	
	    	if(m_NotificationManager ==null)
	    	{
	    		m_NotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	    	}
	    	m_NotificationManager.notify(nID,notification);

			// A first call that is already at 100 percent is posted and cancelled at once, and
			// never stored.
			if(nPercent>=100)
				m_NotificationManager.cancel(nID);
			else
				m_mapNotification.put(nID,notification);
		}
		return true;		
	}
}
