/*
 * Error callback that ClusterPresenter requires its host context to implement.
 */
package cn.obnotra.iov.app.bmap.clusterutil.cluster;

public interface IClusterView {
    void onError(int code, String reason);
}
