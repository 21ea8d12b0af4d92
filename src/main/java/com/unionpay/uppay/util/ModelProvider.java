/*
 * Keeps one PayModel session per Context in a synchronized WeakHashMap. getModel returns the
 * stored session or creates and stores one on first use, and removeModel drops it when the screen
 * ends.
 */
package com.unionpay.uppay.util;

import android.content.Context;

import com.unionpay.uppay.model.PayModel;

import java.util.Map;
import java.util.WeakHashMap;

/*
 * 每个支付页面（Context）一个会话，第一次取时新建
 */
public final class ModelProvider {
	private static final Map<Context, PayModel> models = new WeakHashMap<Context, PayModel>();

	public static synchronized PayModel getModel(Context context) {
		PayModel model = models.get(context);
		if (model == null) {
			model = new PayModel();
			models.put(context, model);
		}
		return model;
	}

	/* 页面结束时丢弃它的会话（会话的页面引用着页面本身，弱引用的键不会被回收） */
	public static synchronized void removeModel(Context context) {
		models.remove(context);
	}
}
