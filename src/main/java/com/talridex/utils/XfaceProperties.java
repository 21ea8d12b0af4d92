/*
 * Mutable holder for launch, install, working-directory and push-connection settings, with one
 * getter and one setter per field and no logic between them.
 */
package com.talridex.utils;

public class XfaceProperties {
	/**
	 * Every field starts as null or false until its setter runs, and no setter checks its
	 * argument, so null and empty strings are kept exactly as given.
	 */
	private String launchUrl;
	private boolean useWrapApp;
	private boolean installOnSDcard;
	private String workDirName;
	private String pushApiKey;
	private String pushXmppHost;
	/**
	 * The port is kept as a String, so any conversion to a number, and handling of a malformed
	 * value, is left to whoever reads it.
	 */
	private String pushXmppPort;
	private boolean androidPush;
	/**
	 * Both time values are strings as well; no format or range is enforced here.
	 */
	private String disconnectTime;
	private String reconnectionTime;

	public String getLaunchUrl() {
		return launchUrl;
	}

	public void setLaunchUrl(String launchUrl) {
		this.launchUrl = launchUrl;
	}

	public boolean isUseWrapApp() {
		return useWrapApp;
	}

	public void setUseWrapApp(boolean useWrapApp) {
		this.useWrapApp = useWrapApp;
	}

	public boolean isInstallOnSDcard() {
		return installOnSDcard;
	}

	public void setInstallOnSDcard(boolean installOnSDcard) {
		this.installOnSDcard = installOnSDcard;
	}

	public String getWorkDirName() {
		return workDirName;
	}

	public void setWorkDirName(String workDirName) {
		this.workDirName = workDirName;
	}

	public String getPushApiKey() {
		return pushApiKey;
	}

	public void setPushApiKey(String pushApiKey) {
		this.pushApiKey = pushApiKey;
	}

	public String getPushXmppHost() {
		return pushXmppHost;
	}

	public void setPushXmppHost(String pushXmppHost) {
		this.pushXmppHost = pushXmppHost;
	}

	public String getPushXmppPort() {
		return pushXmppPort;
	}

	public void setPushXmppPort(String pushXmppPort) {
		this.pushXmppPort = pushXmppPort;
	}

	public boolean isAndroidPush() {
		return androidPush;
	}

	public void setAndroidPush(boolean androidPush) {
		this.androidPush = androidPush;
	}

	public String getDisconnectTime() {
		return disconnectTime;
	}

	public void setDisconnectTime(String disconnectTime) {
		this.disconnectTime = disconnectTime;
	}

	public String getReconnectionTime() {
		return reconnectionTime;
	}

	public void setReconnectionTime(String reconnectionTime) {
		this.reconnectionTime = reconnectionTime;
	}

}
