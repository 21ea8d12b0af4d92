/*
 * Hands payment orders to the Bestpay plugin and reports each result to native code. The static
 * block loads the native library before any method runs. javaPayOrder stores the observer handle
 * and message id, splits the data into 18 fields, adds an MD5 MAC and starts the payment.
 * onActivityResult later returns the result code with those stored values, so only the latest
 * order is reported.
 */
package com.calnolor.video.bestpay;

import android.content.Intent;

import com.bestpay.plugin.Plugin;
import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.VenusApplication;

import java.util.Hashtable;

public final class Bestpay
{
	private final static String TAG = Bestpay.class.getSimpleName();
	/**
	 * Set by javaPayOrder and read by onActivityResult; both stay 0 if a result arrives before any
	 * order.
	 */
	private static int m_hObserver = 0;
	private static int m_msg = 0;

	static
	{
		String libpath = VenusApplication.appAbsPath
				+ "lib2/bestpay/libbestpay.so";
		System.load(libpath);
	}

	public static native void nativeSendResult(int hObserver, int msg,
			int errorCode);

	/*
	 * data是bestpay的一些参数 hObserver是引用，msg是消息
	 */
	public static void javaPayOrder(int hObserver, int msg, String data)
	{
		Util.Trace("bestpay...javaPayOrder...hObserver==" + hObserver + "...msg=="
				+ msg);
		// data must not be null, because the parsed array is indexed directly. Field positions: 0
		// to 12 follow the table order, 13 is the user IP, 14 the product id, 15 the key, 16 the
		// account id and 17 the business type.
		m_hObserver = hObserver;
		m_msg = msg;
		// 开始解析这些参数
		String[] params = parseParams(data);

		/** 第一部分参数 **/
		Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();
		/** 商户号 **/
		paramsHashtable.put("MERCHANTID", params[0]);
		/** 子商户号 **/
		paramsHashtable.put("SUBMERCHANTID", params[1]);
		/** 商户密码 **/
		paramsHashtable.put("MERCHANTPWD", params[2]);
		/** 商户订单号 **/
		paramsHashtable.put("ORDERSEQ", params[3]);
		/** 商户订单请求交易流水号 **/
		paramsHashtable.put("ORDERREQTRANSEQ", params[4]);
		/** 商户订单时间 **/
		paramsHashtable.put("ORDERTIME", params[5]);

		/** 订单有效期 **/
		paramsHashtable
				.put("ORDERVALIDITYTIME", params[6]);
		/** 商品描述 **/
		paramsHashtable.put("PRODUCTDESC", params[7]);
		/** 用户ID **/
		paramsHashtable.put("CUSTOMERID", params[8]);

		/** 订单总金额 **/
		paramsHashtable.put("ORDERAMOUNT", params[9]);
		/** 商品总金额 **/
		paramsHashtable.put("PRODUCTAMOUNT", params[10]);
		/** 附加金额 **/
		paramsHashtable.put("ATTACHAMOUNT", params[11]);

		/** 货币名称 **/
		paramsHashtable.put("CURTYPE", "RMB");
		/** 商户后台通知URL **/
		paramsHashtable.put("BACKMERCHANTURL", params[12]);
		/** 商户附加数据 **/
		paramsHashtable.put("ATTACH", "");

		/** 商品号 **/
		paramsHashtable.put("PRODUCTID", params[14]);
		/** 客户端发起交易用户真实IP **/
		paramsHashtable.put("USERIP", params[13]);
		/** 分账户信息 **/
		paramsHashtable.put("DIVDETAILS", "");
		/** 签名密钥 **/
		paramsHashtable.put("KEY", params[15]);
		/** 账号ID */
		paramsHashtable.put("ACCOUNTID", params[16]);
		/** 业务类型 */
		paramsHashtable.put("BUSITYPE", params[17]);

		String mac = "MERCHANTID" + "="
				+ params[0] + "&" 
				
				/** 订单号 **/
				+ "ORDERSEQ" + "=" + params[3] + "&"
				/** 请求流水号 **/
				+ "ORDERREQTRNSEQ" + "=" + params[4] + "&"
				/** 订单时间 **/
				+ "ORDERTIME" + "=" + params[5] + "&"
				/** 签名密钥 **/
				+ "KEY" + "=" + params[15];
		try
		{
			mac = CryptTool.md5Digest(mac);
		} catch (Exception e)
		{
			e.printStackTrace();
			Util.Trace("bestpay..." + e.getMessage());
		}

		paramsHashtable.put("MAC", mac);

		Plugin.pay(VenusActivity.appActivity, paramsHashtable);

	}

	/**
	 * 由ACTIVITY返回时调用的回调函数
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		Util.Trace("bestpay...onActivityResult==" + resultCode);
		// The result extra is only logged; native code receives just resultCode.
		if (data != null)
		{
			String result = data.getStringExtra("result");
			Util.Trace("result" + result);
		}

		nativeSendResult(m_hObserver, m_msg, resultCode);

	}

	// 按逗号拆分为18个参数，缺少的参数以空串补齐
	public static String[] parseParams(String data)
	{
		if (data != null)
		{
			int i = 0;
			int startPos = 0;
			int endPos = 0;

			String[] pParam = new String[18];

			// For "a,,b" the loop yields "a" and "", leaves startPos at 3, and the tail step adds
			// "b"; the remaining 15 slots are padded with "". Parsing stops after 18 fields,
			// dropping any extra text.
			while ((endPos = (data.indexOf(',', startPos))) != -1
					&& i < pParam.length)
			{
				pParam[i] = data.substring(startPos, endPos);
				i++;
				startPos = endPos + 1;
			}
			if (i < pParam.length && startPos < data.length())
			{
				pParam[i] = data.substring(startPos);
				i++;
			}
			for (; i < pParam.length; i++)
			{
				pParam[i] = "";
			}
			return pParam;
		}
		return null;
	}

}
