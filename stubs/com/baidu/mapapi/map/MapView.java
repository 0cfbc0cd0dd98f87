package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu map SDK's map view: a plain layout that owns the map and draws nothing.
 */
public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showScaleControl(boolean show) {
    }

    /**
     * This, onPause and onDestroy do nothing here, though the SDK's view needs them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
