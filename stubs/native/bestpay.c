/*
 * Stand-in for libbestpay.so, the Venus engine's BestPay plug-in library, which Bestpay loads
 * from <appAbsPath>lib2/bestpay/. The engine is not rebuilt: its one native hands the payment
 * result to the engine and only reports itself, with its arguments, through
 * android.util.Log.i("engine", ...), e.g. "nativeSendResult 7 3 0".
 */
#include "engine.h"

JNIEXPORT void JNICALL Java_com_calnolor_video_bestpay_Bestpay_nativeSendResult(JNIEnv *env, jclass cls, jint observer, jint message, jint code) {
    NOTIFY("nativeSendResult %d %d %d", observer, message, code);
}
