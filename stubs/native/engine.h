/*
 * What every native engine stand-in shares: a notification to the engine only reports
 * itself, with its arguments, through android.util.Log.i("engine", ...), e.g.
 * NOTIFY("nativesendevent %d %d %d", event, p1, p2).
 */
#ifndef ENGINE_H
#define ENGINE_H

#include <jni.h>
#include <stdio.h>
#include <string.h>

#define BUF 4096

static void engine_log(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "engine");
    jstring text = (*env)->NewStringUTF(env, msg);
    (*env)->CallStaticIntMethod(env, log, i, tag, text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* Copies a Java string into out ("null" for null). */
static char *cstr(JNIEnv *env, jstring s, char *out) {
    if (s == NULL) {
        strcpy(out, "null");
    } else {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(out, BUF, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    return out;
}

/* Joins a Java String[] with ',' into out ("null" for null). */
static char *cjoin(JNIEnv *env, jobjectArray a, char *out) {
    char item[BUF];
    if (a == NULL) {
        strcpy(out, "null");
        return out;
    }
    out[0] = 0;
    jsize n = (*env)->GetArrayLength(env, a);
    for (jsize k = 0; k < n; k++) {
        jstring s = (jstring)(*env)->GetObjectArrayElement(env, a, k);
        size_t len = strlen(out);
        snprintf(out + len, BUF - len, "%s%s", k ? "," : "", cstr(env, s, item));
        (*env)->DeleteLocalRef(env, s);
    }
    return out;
}

/* Logs "name args..." to tag engine. */
#define NOTIFY(fmt, ...) do { char msg[3 * BUF]; snprintf(msg, sizeof msg, fmt, __VA_ARGS__); engine_log(env, msg); } while (0)

#endif
