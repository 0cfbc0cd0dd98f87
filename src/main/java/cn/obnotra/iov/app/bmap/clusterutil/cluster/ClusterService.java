/*
 * Supplies map data for the presenter: obtainTrackPoints returns a fixed, ordered list of sixteen
 * coordinates built fresh on each call, and tranLatLngToCluster wraps photo positions in PhotoItem
 * objects for the cluster manager.
 */
package cn.obnotra.iov.app.bmap.clusterutil.cluster;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ClusterService {

    public void requestTrackInfo() {

    }

    /**
     * New LatLng objects and a new list on each call, so callers may change the result without
     * affecting later calls.
     */
    public List<LatLng> obtainTrackPoints() {
        LatLng point0 = new LatLng(39.914492, 116.195);
        LatLng point1 = new LatLng(39.913330, 116.217277);
        LatLng point2 = new LatLng(39.913330, 116.241999);
        LatLng point3 = new LatLng(39.913551, 116.259821);
        LatLng point4 = new LatLng(39.913551, 116.280518);
        LatLng point5 = new LatLng(39.913773, 116.317025);
        LatLng point6 = new LatLng(39.912887, 116.349221);
        LatLng point7 = new LatLng(39.904032, 116.356695);
        LatLng point8 = new LatLng(39.889197, 116.355257);
        LatLng point9 = new LatLng(39.874801, 116.354682);
        LatLng point10 = new LatLng(39.875466, 116.380266);
        LatLng point11 = new LatLng(39.914216, 116.424535);
        LatLng point12 = new LatLng(39.910452, 116.468228);
        LatLng point13 = new LatLng(39.913109, 116.496112);
        LatLng point14 = new LatLng(39.914880, 116.551878);
        LatLng point15 = new LatLng(39.916651, 116.582349);

        // Points are added in index order, so index 0 is the first point and index 15 the last.
        List<LatLng> points = new ArrayList<>();
        points.add(point0);
        points.add(point1);
        points.add(point2);
        points.add(point3);
        points.add(point4);
        points.add(point5);
        points.add(point6);
        points.add(point7);
        points.add(point8);
        points.add(point9);
        points.add(point10);
        points.add(point11);
        points.add(point12);
        points.add(point13);
        points.add(point14);
        points.add(point15);

        return points;
    }

    /**
     * Returns a new list with one item per non-null position, in input order; for example, three
     * positions with one null give two items. A null positions list throws NullPointerException at
     * the loop. Each item keeps the context so it can inflate its marker later.
     */
    public List<PhotoItem> tranLatLngToCluster(final List<KartorMapLatLng> positions, Context context) {

        List<PhotoItem> photoItems = new ArrayList<PhotoItem>();
        for (KartorMapLatLng position : positions) {
            if (position != null) {
                photoItems.add(new PhotoItem(position, context));
            }
        }
        Observable.create(new Observable.OnSubscribe<KartorMapLatLng>() {

            @Override
            public void call(Subscriber<? super KartorMapLatLng> subscriber) {
            }

        }).subscribe();
        return photoItems;
    }


}
