package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's info window: a view shown above a point.
 */
public class InfoWindow {
    /**
     * All arguments are dropped here.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
    }
}
