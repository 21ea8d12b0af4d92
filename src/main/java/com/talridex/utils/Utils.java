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
		Properties p = new Properties();
		InputStream in = null;

		try {
			int id = context.getResources().getIdentifier("xface", "raw", context.getPackageName());
			in = context.getResources().openRawResource(id);
			p.load(in);

			properties.setLaunchUrl(p.getProperty("launchUrl", ""));
			properties.setUseWrapApp(new Boolean(p.getProperty("useWrapApp", "true")));
			properties.setInstallOnSDcard(new Boolean(p.getProperty("installOnSDcard", "false")));
			properties.setWorkDirName(p.getProperty("workDirName", ""));
			properties.setPushApiKey(p.getProperty("apiKey", ""));
			properties.setPushXmppHost(p.getProperty("xmppHost", ""));
			properties.setPushXmppPort(p.getProperty("xmppPort", ""));
			properties.setAndroidPush(new Boolean(p.getProperty("androidPush", "false")));
			properties.setDisconnectTime(p.getProperty("disconnectTime", "1"));
			properties.setReconnectionTime(p.getProperty("reconnectionTime", "1"));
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
