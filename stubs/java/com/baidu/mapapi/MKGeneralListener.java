/*
 * Stand-in for MKGeneralListener, the general callback of Baidu's map SDK 1.x, which no registry
 * serves: the engine reports its network and key-permission state through it.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
