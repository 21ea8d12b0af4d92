/*
 * Stand-in for MKLocationManager, the location manager of Baidu's map SDK 1.x, which no registry
 * serves. It takes part in the manager's set-up and locates nothing.
 */
package com.baidu.mapapi;

public class MKLocationManager {

    /** Joins the location manager to the map manager. */
    boolean a(BMapManager manager) {
        return true;
    }

    /** Enables location. */
    void b() {
    }
}
