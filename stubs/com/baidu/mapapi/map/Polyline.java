package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's polyline.
 */
public final class Polyline extends Overlay {
    private final List<LatLng> mPoints;

    Polyline(BaiduMap map, PolylineOptions options) {
        super(map);
        mPoints = options.mPoints;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
