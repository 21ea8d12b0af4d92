/*
 * Holds a task's arguments by position, so the caller and the task must agree on what each index
 * holds.
 */
package com.unionpay.uppay.task;

/* 任务的参数，按位置存放 */
public final class TaskParam {
	final Object[] values;

	public TaskParam(Object... values) {
		this.values = values;
	}

	public final Object get(int index) {
		return values[index];
	}
}
