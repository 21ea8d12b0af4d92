/*
 * Returns the object that ModelProvider.getModel gives, typed here as AppInfo.
 */
package com.unionpay.uppay.util;

import android.content.Context;

import com.unionpay.uppay.model.AppInfo;

/* 同 ModelProvider.getModel */
public final class AppInfoStore {
	public static AppInfo get(Context context) {
		return ModelProvider.getModel(context);
	}
}
