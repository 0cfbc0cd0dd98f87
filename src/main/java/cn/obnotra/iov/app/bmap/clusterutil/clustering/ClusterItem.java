package cn.obnotra.iov.app.bmap.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * ClusterItem represents a marker on the map.
 */
public interface ClusterItem {
    /**
     * PhotoItem returns a new LatLng per call, so compare positions by value.
     */
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
