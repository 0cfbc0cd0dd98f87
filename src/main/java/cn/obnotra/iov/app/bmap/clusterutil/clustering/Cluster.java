package cn.obnotra.iov.app.bmap.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * A collection of ClusterItems that are nearby each other.
 */
public interface Cluster<T extends ClusterItem> {
    /**
     * The presenter zooms the map to this point when the cluster is tapped.
     */
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
