/*
 * Scan result codes: success, failure or cancel.
 */
package com.talridex.scaner;

public class ScanerState {
	
	public static final int SCANER_SUCCESS = 0;
	public static final int SCANER_FAILURE = 1;
	public static final int SCANER_CANCEL = 2;
}
