/*
 * Contract for a map presenter, generic over the point type L, the cluster item type T and the
 * click listener type; points are set first and then used by the play methods.
 */
package cn.obnotra.iov.app.bmap.clusterutil.cluster;

import cn.obnotra.iov.app.bmap.clusterutil.clustering.ClusterItem;

import com.baidu.mapapi.map.BaiduMap;

import java.util.List;

public interface IClusterPresenter<L, T extends ClusterItem, Listener> {
    void setTrackPoints(List<L> points);

    void playTrackLine();

    void setClusterPoints(List<L> clusterPoints);

    //播放聚合拍照点
    void playClusterPhoto();

    T getT();

    void setOnPhotoMarkerClickListener(Listener listener);

    //地图事件的回调
    BaiduMap.OnMapStatusChangeListener getOnMapStatusChangeListener();
}
