/*
 * Receives taps forwarded by ClusterPresenter, either a wrapped cluster or a single photo item.
 */
package cn.obnotra.iov.app.bmap.clusterutil.cluster;

public interface OnPhotoClickListener<Item extends PhotoItem> {

    void onPhotoClusterClick(PhotoCluster<Item> cluster);

    void onPhotoItemClick(Item item);
}
