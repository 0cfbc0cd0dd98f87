package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's polyline options.
 */
public final class PolylineOptions extends OverlayOptions {
    List<LatLng> mPoints;
    int mColor = 0xff000000;
    int mWidth = 5;

    public PolylineOptions points(List<LatLng> points) {
        mPoints = points;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        return new Polyline(map, this);
    }
}
