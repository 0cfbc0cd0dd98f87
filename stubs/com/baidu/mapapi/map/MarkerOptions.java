package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's marker options.
 */
public final class MarkerOptions extends OverlayOptions {
    LatLng mPosition;
    BitmapDescriptor mIcon;
    float mAnchorX = 0.5f;
    float mAnchorY = 1f;
    String mTitle;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        mAnchorX = x;
        mAnchorY = y;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    @Override
    Overlay newOverlay(BaiduMap map) {
        return new Marker(map, this);
    }
}
