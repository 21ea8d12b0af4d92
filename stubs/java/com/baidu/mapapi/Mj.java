/*
 * Stand-in for Mj, the map engine of Baidu's map SDK 1.x (a native engine), which no registry
 * serves. The engine is not rebuilt: it takes any key, starts and stops, opens no socket and
 * holds the location manager.
 */
package com.baidu.mapapi;

import android.content.Context;

import java.io.Closeable;

class Mj {

    /** The engine's open socket; the stand-in opens none. */
    static Closeable f;
    static final MKLocationManager b = new MKLocationManager();

    Mj(BMapManager manager, Context context) {
    }

    /** Initialises the engine with the key. */
    boolean a(String key, MKGeneralListener listener) {
        return true;
    }

    /** Starts the engine. */
    boolean a() {
        return true;
    }

    /** Stops the engine. */
    boolean b() {
        return true;
    }

    int UnInitMapApiEngine() {
        return 0;
    }
}
