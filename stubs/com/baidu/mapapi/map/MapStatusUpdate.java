package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Stand-in for the Baidu map SDK's status change: a new centre, or a box to fit.
 */
public final class MapStatusUpdate {
    private final LatLng mTarget;
    private final LatLngBounds mBounds;

    MapStatusUpdate(LatLng target, LatLngBounds bounds) {
        mTarget = target;
        mBounds = bounds;
    }

    /** A box fits when its diagonal spans the view: at zoom 18 a pixel is one metre. */
    MapStatus apply(MapStatus current, int widthPx) {
        if (mBounds == null) {
            return new MapStatus(current.zoom, mTarget);
        }
        double span = DistanceUtil.getDistance(mBounds.southwest, mBounds.northeast);
        float zoom = current.zoom;
        if (span > 0) {
            // Zoom is 18 minus log2(span/width), held to 3–21: 2160 m over 1080 px gives 17.
            zoom = (float) Math.max(3, Math.min(21, 18 - Math.log(span / widthPx) / Math.log(2)));
        }
        return new MapStatus(zoom, mBounds.getCenter());
    }
}
