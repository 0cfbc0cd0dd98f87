package cn.obnotra.iov.app.bmap.clusterutil.cluster;

import cn.obnotra.iov.app.bmap.clusterutil.clustering.Cluster;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * Passed to onPhotoClusterClick when a cluster marker is tapped; it answers for the tapped cluster.
 */
public class PhotoCluster<Item extends PhotoItem> implements Cluster<Item> {
    private final Cluster<Item> mCluster;

    public PhotoCluster(Cluster<Item> cluster) {
        mCluster = cluster;
    }

    @Override
    public LatLng getPosition() {
        return mCluster.getPosition();
    }

    @Override
    public Collection<Item> getItems() {
        return mCluster.getItems();
    }

    @Override
    public int getSize() {
        return mCluster.getSize();
    }
}
