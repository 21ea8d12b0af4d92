/*
 * Full session for one payment. It extends AppInfo with the transaction number, the page factory,
 * the mobile page data, UI state, user input and the last server answers. Tasks read tn and
 * userInfo from it to build requests.
 */
package com.unionpay.uppay.model;

/*
 * 一次支付的会话：页面写入用户的输入，任务读取它并存放服务器的应答
 */
public final class PayModel extends AppInfo {
	/** 交易流水号（tn），由启动本页面的 Intent 带来 */
	public String tn = null;

	/** 本次支付的各页面 */
	public com.unionpay.uppay.util.ViewFactory viewFactory = null;

	/** 移动支付页面（mpay）的数据 */
	public final com.unionpay.uppay.PaymentInfo payInfo = new com.unionpay.uppay.PaymentInfo();

	/**
	 * state, userInfo and payInfo are final; errorResponse and payResponse start as empty objects
	 * and may be reassigned.
	 */
	public final State state = new State();

	public final UserInfo userInfo = new UserInfo();

	/** 最近一次出错的应答 */
	public ErrorResponse errorResponse = new ErrorResponse();

	/** 最近一次支付请求的应答 */
	public PayResponse payResponse = new PayResponse();

	public static final class State {
		/** 错误信息取自 errorResponse */
		public boolean useErrorResponse = false;

		/** 卡号输入页已显示过 */
		public boolean cardInputShown = false;
	}

	public static final class UserInfo {
		/**
		 * Both start null, and the tasks send whatever is set, null included.
		 */
		private String phoneNumber = null;
		private String msgVerfiyCode = null;

		public final void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public final String getPhoneNumber() {
			return phoneNumber;
		}

		public final void setMsgVerfiyCode(String code) {
			this.msgVerfiyCode = code;
		}

		public final String getMsgVerfiyCode() {
			return msgVerfiyCode;
		}
	}

	public static final class ErrorResponse {
		public String errMessage = null;
		public int operationCode = 0;

		public final String getErrMessage() {
			return errMessage;
		}

		public final int getOperationCode() {
			return operationCode;
		}
	}

	public static final class PayResponse {
		public String responseMsg = null;
		public int operationCode = 0;
		public String upgradeURL = null;

		/** 返回提示文字，操作码写入 code[0] */
		public final String getResponseMsg(int[] code) {
			// Callers pass an array of at least one element; e.g. with operationCode 3, code[0]
			// becomes 3 and the message is returned.
			code[0] = operationCode;
			return responseMsg;
		}

		public final String getUpgradeURL() {
			return upgradeURL;
		}
	}
}
