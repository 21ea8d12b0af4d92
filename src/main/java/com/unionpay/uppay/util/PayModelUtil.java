/*
 * Returns the object that ModelProvider.getModel gives, typed here as PayModel; it makes the same
 * call as AppInfoStore.
 */
package com.unionpay.uppay.util;

import android.content.Context;

import com.unionpay.uppay.model.PayModel;

/* 同 ModelProvider.getModel */
public final class PayModelUtil {
	public static PayModel getPayModel(Context context) {
		return ModelProvider.getModel(context);
	}
}
