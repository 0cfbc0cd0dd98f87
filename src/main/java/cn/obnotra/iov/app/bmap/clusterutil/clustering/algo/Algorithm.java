/*
 * Contract for a clustering strategy: items are added or removed, and getClusters groups the
 * current items into clusters for a given zoom level.
 */
package cn.obnotra.iov.app.bmap.clusterutil.clustering.algo;

import cn.obnotra.iov.app.bmap.clusterutil.clustering.Cluster;
import cn.obnotra.iov.app.bmap.clusterutil.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

/**
 * Logic for computing clusters
 */
public interface Algorithm<T extends ClusterItem> {

    void addItem(T item);

    void addItems(Collection<T> items);

    void clearItems();

    void removeItem(T item);

    Set<? extends Cluster<T>> getClusters(double zoom);

    Collection<T> getItems();
}
