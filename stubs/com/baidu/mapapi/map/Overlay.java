package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay: something on the map that can be taken off again.
 */
public abstract class Overlay {
    private final BaiduMap mMap;

    Overlay(BaiduMap map) {
        mMap = map;
    }

    public void remove() {
        mMap.removeOverlay(this);
    }
}
