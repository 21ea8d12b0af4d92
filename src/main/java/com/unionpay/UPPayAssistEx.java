package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/*
 * 银联支付插件的入口。插件页面 PayActivity 就在本应用里：startPay 直接以 requestCode 10 启动它，
 * 结果由调用方的 onActivityResult(10) 收到（Intent 的 pay_result：success、fail 或 cancel）。
 */
public final class UPPayAssistEx {
	/**
	 * 启动支付：paydata 为交易流水号（tn），ex_mode 为服务器环境（"00" 正式），
	 * SpId 为服务商编号（给了即是移动支付）；已启动答 0
	 */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("paydata", tn);
		intent.putExtra("ex_mode", mode);
		intent.putExtra("SpId", spId);
		activity.startActivityForResult(intent, 10);
		return 0;
	}

	/** 插件已内置在本应用里，无需安装 */
	public static void installUPPayPlugin(Context context) {
	}
}
