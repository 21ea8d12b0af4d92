/*
 * Hex-encodes an MD5 digest two characters per byte, masking with 0xff so a byte of -1 becomes 255
 * and prints as FF.
 */
package com.calnolor.video.bestpay;

import java.security.MessageDigest;

// 翼支付订单的 MAC：UTF-8 字节的 MD5，大写十六进制
public final class CryptTool
{
	public static String md5Digest(String src) throws Exception
	{
		byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest)
		{
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}
}
