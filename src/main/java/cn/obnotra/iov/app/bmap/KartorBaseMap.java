/*
 * A fragment owning one MapView that KartorMapManager can reach before the fragment is laid out;
 * the view is made lazily and gets resume, pause and destroy passed on to it.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;

/**
 * The map fragment: it holds the Baidu map view and passes its lifecycle on.
 */
public class KartorBaseMap extends Fragment {
    private MapView mMapView;

    /** Made on first use, since a screen sets its map up in onCreate, before this fragment has a view. */
    MapView getMapView(Context context) {
        if (mMapView == null) {
            mMapView = new MapView(context);
        }
        return mMapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMapView.getMap().setMyLocationEnabled(enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = getMapView(inflater.getContext());
        // onCreateView returns the same MapView every time, so after a view rebuild it may still
        // sit in the old container. Detaching it first avoids adding a view that already has a
        // parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }
}
