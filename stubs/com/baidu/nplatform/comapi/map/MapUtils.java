package com.baidu.nplatform.comapi.map;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu navi SDK's projection helper: degrees x 1e6 to Mercator metres (spherical,
 * earth radius 6378137 m).
 */
public class MapUtils {
    private static final double R = 6378137;

    public static GeoPoint ll2mc(GeoPoint point) {
        double lng = Math.toRadians(point.getLongitudeE6() / 1e6);
        double lat = Math.toRadians(point.getLatitudeE6() / 1e6);
        // Baidu's own ll2mc uses its own variant, giving other numbers.
        double x = R * lng;
        double y = R * Math.log(Math.tan(Math.PI / 4 + lat / 2));
        return new GeoPoint((int) Math.round(x), (int) Math.round(y));
    }
}
