/*
 * Maps the operation numbers in server replies to named constants.
 */
package com.unionpay.uppay.util;

/*
 * 服务器应答里的操作码：下一步做什么
 */
public enum Operation {
	OPERATION_EXIT(1),
	OPERATION_INPUT_CARD_NUMBER(2),
	OPERATION_FETCH_VERFIY_CODE(3),
	OPERATION_INPUT_PASSWORD(4),
	OPERATION_INPUT_PHONENUM(5),
	OPERATION_INPUT_CREDITCARD_INFO(6),
	OPERATION_PAYAMOUNT_LIMITED(7),
	OPERATION_UPGRADE_EXIT(8);

	/**
	 * Match replies on code, not on ordinal: OPERATION_EXIT has ordinal 0 but code 1.
	 */
	public final int code;

	Operation(int code) {
		this.code = code;
	}
}
