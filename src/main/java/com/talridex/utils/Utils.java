/*
 * Reads the raw resource named "xface" from the app's own package into java.util.Properties and
 * copies ten keys into a new XfaceProperties, using a default string for any key that is absent.
 * getInstance builds a fresh Utils on every call, so the loaded object is kept only on that
 * instance. An IOException while loading is printed and makes loadProperties return null, and the
 * stream is closed whenever it was opened.
 */
package com.talridex.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Utils {
	private Context context;
	private XfaceProperties properties;

	public Utils(Context context) {
		this.context = context;
	}

	public static Utils getInstance(Context context) {
		return new Utils(context);
	}

	public XfaceProperties loadProperties() {
		properties = new XfaceProperties();
		Properties props = new Properties();
		InputStream in = null;

		try {
			int id = context.getResources().getIdentifier("xface", "raw", context.getPackageName());
			in = context.getResources().openRawResource(id);
			props.load(in);

			properties.setLaunchUrl(props.getProperty("launchUrl", ""));
			// new Boolean(String) gives true only for "true" in any letter case, so a value such
			// as "yes" or "1" becomes false; useWrapApp alone defaults to true when the key is
			// missing.
			properties.setUseWrapApp(new Boolean(props.getProperty("useWrapApp", "true")));
			properties.setInstallOnSDcard(new Boolean(props.getProperty("installOnSDcard", "false")));
			properties.setWorkDirName(props.getProperty("workDirName", ""));
			properties.setPushApiKey(props.getProperty("apiKey", ""));
			properties.setPushXmppHost(props.getProperty("xmppHost", ""));
			properties.setPushXmppPort(props.getProperty("xmppPort", ""));
			properties.setAndroidPush(new Boolean(props.getProperty("androidPush", "false")));
			properties.setDisconnectTime(props.getProperty("disconnectTime", "1"));
			properties.setReconnectionTime(props.getProperty("reconnectionTime", "1"));
			return this.properties;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return null;
	}
}
