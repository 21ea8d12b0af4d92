/*
 * Starts a phone call or opens the dialer for a number through the shared activity; a null number
 * does nothing, and getInstance always returns one lazily created instance.
 */
package com.calnolor.video.call;

import android.content.Intent;
import android.net.Uri;

import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;

public class CallObserver
{
	private static CallObserver instance = null;
	public static final String TAG = "call";

	private CallObserver(VenusActivity context)
	{

	}

	public static CallObserver getInstance(VenusActivity va)
	{
		if (instance == null)
		{
			instance = new CallObserver(va);
		}
		return instance;
	}

	public void initCall(String phoneNumber, int nType, int nCall)
	{
		Util.Trace("call------on initcall");
		Util.Trace("callphoneNumber: " + phoneNumber);
		if (phoneNumber != null)
		{
			String strPhoneNumber = "tel:" + phoneNumber;
			// nCall equal to 1 places the call directly; any other value only opens the dialer
			// with the number filled in.
			Intent intent = new Intent(
					nCall == 1 ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(strPhoneNumber));
			Util.Trace("callintent: " + intent);
			VenusActivity.appActivity.startActivityForResult(intent, 101);

		}

	}

	public void callback()
	{

	}
}
