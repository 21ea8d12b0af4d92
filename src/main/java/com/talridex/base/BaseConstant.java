/*
 * Integer codes for result flags, message channel kinds and message send/receive outcomes, kept as
 * constants on an interface.
 */
package com.talridex.base;

public interface BaseConstant {

    public static final int XF_OK       =  0;
    /**
     * Shares the value 0 with XF_OK, so a zero result alone cannot tell success from false.
     */
    public static final int XF_FALSE    =  0;
    public static final int XF_TRUE     =  1;
    public static final int XF_ERROR    =  -1;

    // SMS MMS EMAIL
    public static final int SMS = 0;
    public static final int MMS = 1;
    public static final int EMAIL = 2;
    // SMS/EMAIL STATUS
    public static final int MSG_SEND_SUCCESS = 0;
    public static final int MSG_SEND_FAILURE = 1;
    public static final int MSG_RECIVED = 2;
    public static final int EMAIL_SEND_SUCCESS = 3;
    public static final int EMAIL_SEND_FAILURE = 4;
    public static final int EMAIL_RECIVED = 5;
}
