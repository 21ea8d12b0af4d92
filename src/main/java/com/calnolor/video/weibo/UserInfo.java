/*
 * Plain holder for one bound account. The static constants are the USERINFO column names used when
 * the table is built, and the instance fields carry one row's values through getters and setters.
 */
package com.calnolor.video.weibo;

// 已绑定的微博帐号：USERINFO 表的一行
public class UserInfo {
	public static final String ID = "ID";
	public static final String TOKEN = "TOKEN";
	public static final String TOKENSECRET = "TOKENSECRET";
	/**
	 * Unlike the other constants this name is lower case. SQLite matches column names without
	 * regard to case.
	 */
	public static final String WEIBOTYPE = "weibotype";

	private String id;
	private String token;
	private String tokenSecret;
	private int weiboType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public int getWeiboType() {
		return weiboType;
	}

	public void setWeiboType(int weiboType) {
		this.weiboType = weiboType;
	}
}
