/*
 * Connects a map to a cluster manager: the constructor builds the manager with a count icon
 * generator and creates a service, setClusterPoints stores photo positions, and playClusterPhoto
 * turns them into items and adds them to the manager. The presenter's click listeners are attached
 * only in setOnPhotoMarkerClickListener, and map status changes reach the manager only once the
 * caller registers the result of getOnMapStatusChangeListener with the map.
 */
package cn.obnotra.iov.app.bmap.clusterutil.cluster;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.bmap.clusterutil.clustering.Cluster;
import cn.obnotra.iov.app.bmap.clusterutil.clustering.ClusterManager;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图管理者
 * <p>
 * 将service的数据传入到Presenter中，轨迹线，marker
 * <p/>
 * 地图位置发生变化回调接口
 */
public class ClusterPresenter implements IClusterPresenter<KartorMapLatLng, PhotoItem, OnPhotoClickListener<PhotoItem>> {
    private ClusterService mService;
    private Context mContext;
    //用于清理和添加marker
    private BaiduMap mBaiduMap;
    private IClusterView mIClusterView;

    //轨迹点的数据
    private List<KartorMapLatLng> mPoints = new ArrayList<>();
    //轨迹线
    private Polyline mPolyline;
    //聚合marker管理
    private ClusterManager<PhotoItem> mClusterManager;
    //相册marker数据
    private List<KartorMapLatLng> mClusterPoints = new ArrayList<>();

    private List<KartorMapLatLng> items = new ArrayList<>();

    private OnPhotoClickListener mClickListener;

    /**
     * The context must implement IClusterView because it is cast to it here, so any other context
     * throws ClassCastException. onCreate runs last so that the manager is built with the context
     * and map stored just above.
     */
    public ClusterPresenter(Context activity, @NonNull BaiduMap map) {
        this.mContext = activity;
        mBaiduMap = map;
        mIClusterView = (IClusterView) activity;
        onCreate();
    }

    public void onSave(@NonNull Bundle savedInstanceState) {
    }

    public void onCreate() {
        mClusterManager = new ClusterManager<>(mContext, mBaiduMap, new CustomIconGenerator(mContext));

        mService = new ClusterService();
    }

    public void onDestroy() {
    }

    @Override
    public void setTrackPoints(List<KartorMapLatLng> points) {
        // Stores the caller's list itself, not a copy.
        this.mPoints = points;
    }

    @Override
    public void playTrackLine() {
    }

    @Override
    public void setClusterPoints(List<KartorMapLatLng> clusterPoints) {
        // Stores the list reference; a null list makes playClusterPhoto throw when the service
        // loops over it.
        this.mClusterPoints = clusterPoints;
    }

    /**
     * 将相册点转换为聚合项并加入地图
     */
    @Override
    public void playClusterPhoto() {
        // Each call converts the whole current list again and adds the results, dropping null
        // entries, and nothing already added to the manager is removed first.
        mClusterManager.addItems(mService.tranLatLngToCluster(mClusterPoints, mContext));
    }

    @Override
    public PhotoItem getT() {
        return null;
    }

    @Override
    public void setOnPhotoMarkerClickListener(OnPhotoClickListener<PhotoItem> listener) {
        // Both internal listeners are attached here, not in onCreate, so until this runs the
        // manager has no click callbacks from this presenter. A null listener still attaches them,
        // and they then skip only the notify step.
        mClickListener = listener;
        mClusterManager.setOnClusterClickListener(mClusterClickListener);
        mClusterManager.setOnClusterItemClickListener(mClusterItemClickListener);

    }

    /**
     * 地图事件的回调
     */
    @Override
    public BaiduMap.OnMapStatusChangeListener getOnMapStatusChangeListener() {
        // The manager itself is the status listener, so it must be the object the map notifies;
        // the presenter has no status handling of its own.
        return mClusterManager;
    }


    /**
     * 点击聚合点时通知监听者，并将地图放大一级
     */
    ClusterManager.OnClusterClickListener<PhotoItem> mClusterClickListener = new ClusterManager.OnClusterClickListener<PhotoItem>() {
        @Override
        public boolean onClusterClick(Cluster<PhotoItem> cluster) {
            if (mClickListener != null) {
                mClickListener.onPhotoClusterClick(new PhotoCluster<PhotoItem>(cluster));
            }

            // Recenters on the cluster and zooms in one level, for example from zoom 12 to 13,
            // even when no listener is set.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(cluster.getPosition(), mBaiduMap.getMapStatus().zoom + 1));


            return false;
        }
    };

    ClusterManager.OnClusterItemClickListener<PhotoItem> mClusterItemClickListener = new ClusterManager.OnClusterItemClickListener<PhotoItem>() {
        @Override
        public boolean onClusterItemClick(PhotoItem item) {
            if (mClickListener != null) {
                mClickListener.onPhotoItemClick(item);
            }
            return false;
        }
    };

}
