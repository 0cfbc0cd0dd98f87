/*
 * An immutable box built by KartorMapUtils.getMapRange and passed to KartorMapManager.frameMap;
 * nothing checks that min is below max.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * The box around a set of points.
 */
public class MapRange {
    public final double minLat;
    public final double minLng;
    public final double maxLat;
    public final double maxLng;

    public MapRange(double minLat, double minLng, double maxLat, double maxLng) {
        this.minLat = minLat;
        this.minLng = minLng;
        this.maxLat = maxLat;
        this.maxLng = maxLng;
    }
}
