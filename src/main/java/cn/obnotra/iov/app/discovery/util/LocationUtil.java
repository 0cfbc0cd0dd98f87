/*
 * Wraps a Baidu GeoCoder. init creates the coder and routes its reverse-geocode answers to
 * whichever listener was set last. setOnGetGeoCodeResult sets that listener and starts a lookup,
 * and release destroys the coder. Calls must go init, then lookups, then release. A lookup made
 * before init or after release answers null at once.
 */
package cn.obnotra.iov.app.discovery.util;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * Reverse geocoding of Baidu points for the map screens; a listener gets a found result or null.
 * Each getInstance gives its own helper, so one screen's release leaves another's working.
 */
public class LocationUtil {
    private GeoCoder mGeoCoder;
    /**
     * Only the latest listener is kept, so a second lookup made before the first answers also
     * receives the first answer.
     */
    private OnGetGeoCodeResultListener mListener;

    public interface OnGetGeoCodeResultListener {
        void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
    }

    public static LocationUtil getInstance(Context context) {
        return new LocationUtil();
    }

    public void init() {
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (mListener != null) {
                    // A null result and a result with an error are both reported as null, so a
                    // listener only has to check for null.
                    boolean found = result != null && result.error == SearchResult.ERRORNO.NO_ERROR;
                    mListener.onGetReverseGeoCodeResult(found ? result : null);
                }
            }
        });
    }

    public void setOnGetGeoCodeResult(KartorMapLatLng point, OnGetGeoCodeResultListener listener) {
        mListener = listener;
        // When there is no coder, or reverseGeoCode returns false, the lookup is treated as failed
        // and the listener hears null straight away.
        if (mGeoCoder == null || !mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(point.lat, point.lng)))) {
            listener.onGetReverseGeoCodeResult(null);
        }
    }

    public void release() {
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            // Clearing the field lets release be called more than once. It also makes later
            // lookups answer null instead of using a destroyed coder.
            mGeoCoder = null;
        }
    }
}
