package cn.obnotra.iov.app.bmap.clusterutil.cluster;

import cn.obnotra.iov.app.bmap.clusterutil.clustering.Cluster;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * Passed to onPhotoClusterClick when a cluster marker is tapped.
 */
public class PhotoCluster<Item extends PhotoItem> implements Cluster<Item> {

    @Override
    public LatLng getPosition() {
        return null;
    }

    @Override
    public Collection<Item> getItems() {
        return null;
    }

    @Override
    public int getSize() {
        return 0;
    }
}
