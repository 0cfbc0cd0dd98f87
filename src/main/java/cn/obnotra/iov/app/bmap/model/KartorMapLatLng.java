/*
 * A mutable point passed around the map code; it is Serializable so it can be put in a Bundle.
 */
package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

/**
 * A point in Baidu coordinates (bd09ll) unless a caller says otherwise; a stored device fix also
 * carries its time and heading.
 */
public class KartorMapLatLng implements Serializable {
    /**
     * Public and mutable: coordinateFromWgs84ToBaidu rewrites these in place.
     */
    public double lat;
    public double lng;
    public long time;
    public float direction;

    public KartorMapLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
