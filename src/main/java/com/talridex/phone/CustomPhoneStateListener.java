/*
 * Lazily created single listener that caches the latest signal strength from the telephony
 * framework. Once a native callback address is set, it also forwards each change to native code.
 */
package com.talridex.phone;

import android.telephony.PhoneStateListener;

public final class CustomPhoneStateListener extends PhoneStateListener {
	public static CustomPhoneStateListener listener = null;
	private int signalLevel;
	private long signalStrengthCallback;


	public static CustomPhoneStateListener getInstance() {
		if (null == listener) {
			listener = new CustomPhoneStateListener();
		}
		return listener;
	}

	private CustomPhoneStateListener() {
		super();
	}

	@Override
	public void onSignalStrengthChanged(int asu) {
		signalLevel = asu;
		// Zero means no callback has been set yet, so the value is only cached.
		if (0 != signalStrengthCallback) {
			signalStrengthChangeNotify(signalStrengthCallback, asu);
		}
	}

	public int getSignalLevel() {
		return signalLevel;
	}

	public void setSignalStrengthCallback(long callbackFun) {
		signalStrengthCallback = callbackFun;
	}

	public native void signalStrengthChangeNotify(long callbackFun, int asu);
}
