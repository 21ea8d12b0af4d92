/*
 * A reusable holder for a task's outcome: an Operation code and the text to show, reset with
 * clear.
 */
package com.unionpay.uppay.task;

/* 任务的结果：操作码（Operation）和提示文字 */
public final class TaskResult {
	private int code = 0;
	private String message = null;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void clear() {
		// Zero is not the code of any Operation, since their codes start at 1.
		code = 0;
		message = null;
	}
}
