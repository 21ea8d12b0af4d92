/*
 * Stand-in for libvenus.so, the native, Lua-scripted Venus engine that VenusActivity loads.
 * The engine is not rebuilt. Its TMPC player calls are a plain player: it is always
 * playing and hands out frames of the size asked for, every pixel FRAME_COLOR. Every other
 * native is a notification to the engine and only reports itself, with its arguments,
 * through android.util.Log.i("engine", ...).
 */
#include "engine.h"

#define PLAYER_PLAYING 6
#define FRAME_COLOR 0xFF3366CC

JNIEXPORT void JNICALL Java_com_calnolor_video_VenusActivity_nativeupdatesurface(JNIEnv *env, jobject self) {
    engine_log(env, "nativeupdatesurface");
}

JNIEXPORT void JNICALL Java_com_calnolor_video_VenusActivity_nativesendevent(JNIEnv *env, jobject self, jint event, jint p1, jint p2) {
    NOTIFY("nativesendevent %d %d %d", event, p1, p2);
}

JNIEXPORT jint JNICALL Java_com_calnolor_video_VenusActivity_tmpcGetPlayerState(JNIEnv *env, jobject self, jint handle) {
    return PLAYER_PLAYING;
}

JNIEXPORT jboolean JNICALL Java_com_calnolor_video_VenusActivity_tmpcBeginShow(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_calnolor_video_VenusActivity_tmpcEndShow(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

/* Fills size bytes of pixels with one frame; answers the bytes written. */
JNIEXPORT jint JNICALL Java_com_calnolor_video_VenusActivity_tmpcGetRawPicture(JNIEnv *env, jobject self, jintArray pixels, jint size) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    if (size / 4 < n) {
        n = size / 4;
    }
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize k = 0; k < n; k++) {
        p[k] = (jint)FRAME_COLOR;
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
    return n * 4;
}

JNIEXPORT void JNICALL Java_com_calnolor_video_luatojava_LuaManager_nativeAsyncRet(JNIEnv *env, jobject self, jstring id, jstring json) {
    char a[BUF], b[BUF];
    NOTIFY("nativeAsyncRet %s %s", cstr(env, id, a), cstr(env, json, b));
}

JNIEXPORT void JNICALL Java_com_calnolor_video_connection_SystemConnectionManager_nativePostEvent(JNIEnv *env, jobject self, jint event, jstring route) {
    char a[BUF];
    NOTIFY("nativePostEvent %d %s", event, cstr(env, route, a));
}
