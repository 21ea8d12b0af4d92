/*
 * Passes push results to native code; registerReceiverNotify does nothing.
 */
package com.talridex.push;

public class PushCallBack {

    public static void registerReceiverNotify(int errorNo){}
    public static native void pushNotifyCallBack(int errorno,String content);
}
