/*
 * Stand-in for liblauncher.so, the native xface engine that LaunchActivity loads.
 * The engine itself is not rebuilt: launcher() boots a plain "engine" that draws the
 * launch page's title through the Java BrowserGraphics and flushes it to the screen;
 * getExternalPath(), mkdirs() and createFile() do their real work; every other native
 * is a notification to the engine and only reports itself, with its arguments, through
 * android.util.Log.i("engine", ...); httpCallBack also reads the response inside
 * XF_HTTP_RESPONSE_RECEIVED, as the engine must, and reports what it read.
 */
#include "engine.h"
#include <errno.h>
#include <fcntl.h>
#include <unistd.h>
#include <sys/stat.h>

/* Calls a no-argument String getter of obj. */
static jstring get_string(JNIEnv *env, jobject obj, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, "()Ljava/lang/String;");
    (*env)->DeleteLocalRef(env, cls);
    return (jstring)(*env)->CallObjectMethod(env, obj, m);
}

/* ---- the engine's boot and its real work ---- */

/* Reads the <title> of the launch page, or leaves the page's name. */
static void read_title(const char *path, char *title) {
    char page[BUF];
    FILE *f = fopen(path, "r");
    if (f == NULL) {
        return;
    }
    size_t n = fread(page, 1, BUF - 1, f);
    fclose(f);
    page[n] = 0;
    char *start = strstr(page, "<title>");
    char *end = start ? strstr(start, "</title>") : NULL;
    if (end != NULL) {
        start += strlen("<title>");
        snprintf(title, BUF, "%.*s", (int)(end - start), start);
    }
}

JNIEXPORT void JNICALL Java_com_talridex_view_WindowView_launcher(JNIEnv *env, jclass cls,
        jstring launchUrl, jstring preferenceDir, jboolean needInitEngine, jboolean encrypted, jboolean useSingleFile) {
    char url[BUF], dir[BUF], msg[3 * BUF], path[2 * BUF], title[BUF];
    cstr(env, launchUrl, url);
    cstr(env, preferenceDir, dir);
    snprintf(msg, sizeof msg, "launcher %s %s %d %d %d", url, dir, needInitEngine, encrypted, useSingleFile);
    engine_log(env, msg);

    jclass activityClass = (*env)->FindClass(env, "com/talridex/activity/LaunchActivity");
    jobject activity = (*env)->CallStaticObjectMethod(env, activityClass,
            (*env)->GetStaticMethodID(env, activityClass, "getInstance", "()Lcom/talridex/activity/LaunchActivity;"));
    jclass deviceInfo = (*env)->FindClass(env, "com/talridex/device/DeviceInfo");
    jint width = (*env)->CallStaticIntMethod(env, deviceInfo,
            (*env)->GetStaticMethodID(env, deviceInfo, "getScreenWidth", "(Landroid/app/Activity;)I"), activity);
    jint height = (*env)->CallStaticIntMethod(env, deviceInfo,
            (*env)->GetStaticMethodID(env, deviceInfo, "getScreenHeight", "(Landroid/app/Activity;)I"), activity);

    jclass graphicsClass = (*env)->FindClass(env, "com/talridex/graphics/BrowserGraphics");
    jobject graphics = (*env)->NewObject(env, graphicsClass,
            (*env)->GetMethodID(env, graphicsClass, "<init>", "(II)V"), width, height);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    snprintf(path, sizeof path, "%s%s", dir, url);
    snprintf(title, BUF, "%s", url);
    read_title(path, title);
    jstring text = (*env)->NewStringUTF(env, title);
    (*env)->CallVoidMethod(env, graphics, (*env)->GetMethodID(env, graphicsClass, "setPenColor", "(I)V"), (jint)0xFFFFFFFF);
    (*env)->CallVoidMethod(env, graphics, (*env)->GetMethodID(env, graphicsClass, "drawText", "(Ljava/lang/String;II)V"), text, 10, 10);
    (*env)->CallVoidMethod(env, graphics, (*env)->GetMethodID(env, graphicsClass, "flushFullScreen", "()V"));
}

JNIEXPORT jstring JNICALL Java_com_talridex_activity_LaunchActivity_getExternalPath(JNIEnv *env, jobject self) {
    jclass environment = (*env)->FindClass(env, "android/os/Environment");
    jobject dir = (*env)->CallStaticObjectMethod(env, environment,
            (*env)->GetStaticMethodID(env, environment, "getExternalStorageDirectory", "()Ljava/io/File;"));
    jclass file = (*env)->GetObjectClass(env, dir);
    return (jstring)(*env)->CallObjectMethod(env, dir,
            (*env)->GetMethodID(env, file, "getAbsolutePath", "()Ljava/lang/String;"));
}

JNIEXPORT void JNICALL Java_com_talridex_activity_LaunchActivity_closeEngine(JNIEnv *env, jobject self) {
    engine_log(env, "closeEngine");
}

JNIEXPORT jboolean JNICALL Java_com_talridex_io_FileUtils_mkdirs(JNIEnv *env, jclass cls, jstring path) {
    char dir[BUF];
    struct stat st;
    cstr(env, path, dir);
    for (char *p = dir + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            mkdir(dir, 0755);
            *p = '/';
        }
    }
    mkdir(dir, 0755);
    return stat(dir, &st) == 0 && S_ISDIR(st.st_mode);
}

JNIEXPORT jboolean JNICALL Java_com_talridex_io_FileUtils_createFile(JNIEnv *env, jclass cls, jstring path) {
    char file[BUF];
    int fd = open(cstr(env, path, file), O_WRONLY | O_CREAT, 0644);
    if (fd < 0) {
        return JNI_FALSE;
    }
    close(fd);
    return JNI_TRUE;
}

/* ---- notifications to the engine ---- */

JNIEXPORT void JNICALL Java_com_talridex_event_EventDispatcher_writeKeyEvent(JNIEnv *env, jclass cls, jint action, jint key) {
    NOTIFY("writeKeyEvent %d %d", action, key);
}

JNIEXPORT void JNICALL Java_com_talridex_event_EventDispatcher_writePenEvent(JNIEnv *env, jclass cls, jint action, jint x, jint y) {
    NOTIFY("writePenEvent %d %d %d", action, x, y);
}

JNIEXPORT void JNICALL Java_com_talridex_view_InputView_onClickInputOkButton(JNIEnv *env, jobject self) {
    engine_log(env, "onClickInputOkButton");
}

JNIEXPORT void JNICALL Java_com_talridex_view_InputView_onClickInputCancelButton(JNIEnv *env, jobject self) {
    engine_log(env, "onClickInputCancelButton");
}

JNIEXPORT void JNICALL Java_com_talridex_content_CustomBroadcastReceiver_connectionChangeNotify(JNIEnv *env, jobject self, jstring type) {
    char buf[BUF];
    NOTIFY("connectionChangeNotify %s", cstr(env, type, buf));
}

JNIEXPORT void JNICALL Java_com_talridex_device_BatteryInfo_chargeStateChangedCallback(JNIEnv *env, jclass cls, jint pointer, jint message) {
    NOTIFY("chargeStateChangedCallback %d %d", pointer, message);
}

JNIEXPORT void JNICALL Java_com_talridex_device_BatteryInfo_chargeLevelChangedCallback(JNIEnv *env, jclass cls, jint pointer, jint message) {
    NOTIFY("chargeLevelChangedCallback %d %d", pointer, message);
}

JNIEXPORT void JNICALL Java_com_talridex_device_BatteryInfo_lowBatteryCallback(JNIEnv *env, jclass cls, jint pointer, jint message) {
    NOTIFY("lowBatteryCallback %d %d", pointer, message);
}

JNIEXPORT void JNICALL Java_com_talridex_device_OrientationManager_screenOrientationChangeNotify(JNIEnv *env, jclass cls, jint width, jint height, jint notify) {
    NOTIFY("screenOrientationChangeNotify %d %d %d", width, height, notify);
}

JNIEXPORT void JNICALL Java_com_talridex_phone_CustomPhoneStateListener_signalStrengthChangeNotify(JNIEnv *env, jobject self, jlong fn, jint asu) {
    NOTIFY("signalStrengthChangeNotify %lld %d", (long long)fn, asu);
}

JNIEXPORT void JNICALL Java_com_talridex_phone_CallRecord_onCallLogChange(JNIEnv *env, jclass cls, jlong fn, jint target, jstring number) {
    char buf[BUF];
    NOTIFY("onCallLogChange %lld %d %s", (long long)fn, target, cstr(env, number, buf));
}

JNIEXPORT void JNICALL Java_com_talridex_message_Message_messageCallback(JNIEnv *env, jobject self, jobject content, jint event, jlong fn, jint error) {
    char body[BUF], addr[BUF];
    if (content == NULL) { /* no message to hand over: the engine receives null */
        NOTIFY("messageCallback null %d %lld %d", event, (long long)fn, error);
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, content);
    jobjectArray dest = (jobjectArray)(*env)->CallObjectMethod(env, content,
            (*env)->GetMethodID(env, cls, "getDestAddr", "()[Ljava/lang/String;"));
    cstr(env, get_string(env, content, "getBody"), body);
    NOTIFY("messageCallback %s %s %d %lld %d", cjoin(env, dest, addr), body, event, (long long)fn, error);
}

JNIEXPORT void JNICALL Java_com_talridex_net_HttpConnection_httpCallBack(JNIEnv *env, jobject self, jint session, jint status, jint callback) {
    NOTIFY("httpCallBack %d %d %d", session, status, callback);
    if (status != 10000001) { /* XF_HTTP_RESPONSE_RECEIVED */
        return;
    }
    /* as the engine must, read the response inside this callback: the stream is closed once it returns */
    char head[BUF], body[BUF];
    jclass cls = (*env)->GetObjectClass(env, self);
    jbyteArray header = (jbyteArray)(*env)->CallObjectMethod(env, self, (*env)->GetMethodID(env, cls, "getResponseHeader", "()[B"));
    jsize len = (*env)->GetArrayLength(env, header);
    (*env)->GetByteArrayRegion(env, header, 0, len < BUF ? len : BUF - 1, (jbyte *)head);
    head[len < BUF ? len : BUF - 1] = 0;
    head[strcspn(head, "\r")] = 0;
    NOTIFY("getResponseHeader %s", head);
    jmethodID read = (*env)->GetMethodID(env, cls, "read", "([B)I");
    jbyteArray buf = (*env)->NewByteArray(env, 16);
    jint n;
    len = 0;
    while ((n = (*env)->CallIntMethod(env, self, read, buf)) > 0 && len + n < BUF) {
        (*env)->GetByteArrayRegion(env, buf, 0, n, (jbyte *)body + len);
        len += n;
    }
    body[len] = 0;
    NOTIFY("read %d %s", n, body);
}

JNIEXPORT void JNICALL Java_com_talridex_media_Audio_audioPlayerChangedCallback(JNIEnv *env, jobject self, jint notify, jint type, jint message, jint handle) {
    NOTIFY("audioPlayerChangedCallback %d %d %d %d", notify, type, message, handle);
}

JNIEXPORT void JNICALL Java_com_talridex_view_VideoView_videoPlayerChangedCallback(JNIEnv *env, jobject self, jint notify, jint type, jint code) {
    NOTIFY("videoPlayerChangedCallback %d %d %d", notify, type, code);
}

JNIEXPORT void JNICALL Java_com_talridex_device_CameraController_cameraCaptureCallback(JNIEnv *env, jobject self, jint fn, jstring path) {
    char buf[BUF];
    NOTIFY("cameraCaptureCallback %d %s", fn, cstr(env, path, buf));
}

JNIEXPORT void JNICALL Java_com_talridex_device_SysCameraController_sysCameraCallback(JNIEnv *env, jclass cls, jint fn, jstring path) {
    char buf[BUF];
    NOTIFY("sysCameraCallback %d %s", fn, cstr(env, path, buf));
}

JNIEXPORT void JNICALL Java_com_talridex_device_PositionManager_positionSuccessNotify(JNIEnv *env, jclass cls, jint fn,
        jlong time, jfloat acc, jdouble alt, jdouble lat, jdouble lon) {
    NOTIFY("positionSuccessNotify %d %lld %g %g %g %g", fn, (long long)time, acc, alt, lat, lon);
}

JNIEXPORT void JNICALL Java_com_talridex_device_PositionManager_positionFailNotify(JNIEnv *env, jclass cls, jint fn, jint type, jstring text) {
    char buf[BUF];
    NOTIFY("positionFailNotify %d %d %s", fn, type, cstr(env, text, buf));
}

JNIEXPORT void JNICALL Java_com_talridex_bluetooth_Bluetooth_stateChangedCallback(JNIEnv *env, jclass cls, jint notify, jint type,
        jobjectArray vars, jobject socket) {
    char buf[BUF];
    NOTIFY("stateChangedCallback %d %d %s %s", notify, type, cjoin(env, vars, buf), socket ? "socket" : "null");
}

JNIEXPORT void JNICALL Java_com_talridex_device_AppManager_getAppInfosCompletedCallback(JNIEnv *env, jclass cls, jint fn, jobjectArray infos) {
    char buf[BUF];
    NOTIFY("getAppInfosCompletedCallback %d %s", fn, cjoin(env, infos, buf));
}

JNIEXPORT void JNICALL Java_com_talridex_scaner_Scaner_scanerCallBack(JNIEnv *env, jclass cls, jlong fn, jint type, jstring text) {
    char buf[BUF];
    NOTIFY("scanerCallBack %lld %d %s", (long long)fn, type, cstr(env, text, buf));
}

JNIEXPORT void JNICALL Java_com_talridex_weibo_WeiBo_weiboSuccessCallBack(JNIEnv *env, jclass cls, jlong fn, jstring code) {
    char buf[BUF];
    NOTIFY("weiboSuccessCallBack %lld %s", (long long)fn, cstr(env, code, buf));
}

JNIEXPORT void JNICALL Java_com_talridex_weibo_WeiBo_weiboFailCallBack(JNIEnv *env, jclass cls, jlong fn, jstring text) {
    char buf[BUF];
    NOTIFY("weiboFailCallBack %lld %s", (long long)fn, cstr(env, text, buf));
}

JNIEXPORT void JNICALL Java_com_talridex_push_PushCallBack_pushNotifyCallBack(JNIEnv *env, jclass cls, jint error, jstring content) {
    char buf[BUF];
    NOTIFY("pushNotifyCallBack %d %s", error, cstr(env, content, buf));
}

JNIEXPORT void JNICALL Java_com_talridex_upmppay_UpmpPayHandler_payResultCallBack(JNIEnv *env, jclass cls, jstring result) {
    char a[BUF];
    NOTIFY("payResultCallBack %s", cstr(env, result, a));
}
