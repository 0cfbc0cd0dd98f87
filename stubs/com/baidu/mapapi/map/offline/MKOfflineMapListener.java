package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu map SDK's offline-map listener: type 0 is a download update, its state the
 * city code.
 */
public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
