/*
 * One photo position on the map: it gives the cluster manager a position and a single-photo marker
 * bitmap, and both are created anew on each call.
 */
package cn.obnotra.iov.app.bmap.clusterutil.cluster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.obnotra.iov.app.bmap.clusterutil.clustering.ClusterItem;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.cstonline.kartor3.R;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * Simple ClusterItem for cluster marker image
 */
public class PhotoItem implements ClusterItem {
    private final KartorMapLatLng mPosition;
    private Context mContext;
    //选择图片地址
    private String url;

    public PhotoItem(KartorMapLatLng position, Context context) {
        mContext = context;
        mPosition = position;
    }

    @Override

    public LatLng getPosition() {
        // Copies lat and lng into a new LatLng. mPosition must be non-null, which
        // tranLatLngToCluster ensures by skipping null positions.
        return new LatLng(mPosition.lat, mPosition.lng);
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {

        // Inflates a fresh layout on every call, so each descriptor costs one inflation.
        return BitmapDescriptorFactory.fromView(getMarkerView());
    }

    /**
     * 返回地图点布局View
     */
    private View getMarkerView() {
        //用于生成bitmap
        return LayoutInflater.from(mContext).inflate(R.layout.cluster_single_photo_marker, null);

    }
}
