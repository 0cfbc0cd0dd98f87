package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's marker.
 */
public final class Marker extends Overlay {
    private final LatLng mPosition;
    private final String mTitle;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map);
        mPosition = options.mPosition;
        mTitle = options.mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
