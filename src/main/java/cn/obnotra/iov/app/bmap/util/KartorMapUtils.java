/*
 * Static helpers for the map code: the distance between points, the bounding box for frameMap,
 * GPS-to-Baidu conversion and clearing info-window flags on markers. None of them keeps state.
 */
package cn.obnotra.iov.app.bmap.util;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

public class KartorMapUtils {

    /** Metres between two points, or -1 when either is missing. */
    public static double getDistance(KartorMapLatLng a, KartorMapLatLng b) {
        if (a == null || b == null) {
            return -1;
        }
        // Returning -1 on missing input lets callers tell it apart from a real distance of 0.
        return DistanceUtil.getDistance(new LatLng(a.lat, a.lng), new LatLng(b.lat, b.lng));
    }

    /** The box around the points (null ones skipped), or null when there are none. */
    public static MapRange getMapRange(List<KartorMapLatLng> points) {
        MapRange range = null;
        if (points != null) {
            for (KartorMapLatLng p : points) {
                if (p == null) {
                    continue;
                }
                // For example, (30.2, 120.3) then (30.1, 120.5) gives min 30.1/120.3 and max
                // 30.2/120.5.
                range = range == null ? new MapRange(p.lat, p.lng, p.lat, p.lng)
                        : new MapRange(Math.min(range.minLat, p.lat), Math.min(range.minLng, p.lng),
                        Math.max(range.maxLat, p.lat), Math.max(range.maxLng, p.lng));
            }
        }
        return range;
    }

    /** Converts a GPS (WGS84) point to Baidu coordinates in place, and returns the same point. */
    public static KartorMapLatLng coordinateFromWgs84ToBaidu(KartorMapLatLng point) {
        // The passed object is rewritten, so converting the same point twice shifts it twice; a
        // null point throws NullPointerException.
        LatLng baidu = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(point.lat, point.lng)).convert();
        point.lat = baidu.latitude;
        point.lng = baidu.longitude;
        return point;
    }

    /** Marks every marker's info window closed but the given one's. */
    public static void resetMarkerInfoWindowShowState(List<KartorMapMarker> markers, KartorMapMarker shown) {
        for (KartorMapMarker marker : markers) {
            // Markers are compared by reference, so an equal but different marker is still reset;
            // shown may be null to reset them all.
            if (marker != shown) {
                marker.setHasInfoWindowShowed(false);
            }
        }
    }
}
