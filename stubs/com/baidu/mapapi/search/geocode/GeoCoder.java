package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import standin.BaiduMapData;

/**
 * Stand-in for the Baidu search SDK's geocoder (its server can't be had here). A reverse geocode
 * takes the address of the nearest POI in the map data (none further than 50 km) and lists the POIs
 * within 1 km; the result arrives on the main thread.
 */
public class GeoCoder {
    private static final double POI_RADIUS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed || option == null || option.mLocation == null) {
            return false;
        }
        // The result comes at once from the local map data, not from the SDK's server; only its
        // delivery waits for the main thread.
        final ReverseGeoCodeResult result = lookUp(option.mLocation);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }

    private static ReverseGeoCodeResult lookUp(LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.mLocation = point;
        List<BaiduMapData.Poi> near = BaiduMapData.get().near(point.latitude, point.longitude, BaiduMapData.ADDRESS_RADIUS);
        if (near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        BaiduMapData.Poi nearest = near.get(0);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = nearest.province;
        detail.city = nearest.city;
        detail.district = nearest.district;
        detail.street = nearest.street;
        detail.streetNumber = nearest.streetNumber;
        result.mAddressDetail = detail;
        result.mAddress = nearest.fullAddress();
        result.mPoiList = new ArrayList<>();
        for (BaiduMapData.Poi poi : BaiduMapData.get().near(point.latitude, point.longitude, POI_RADIUS)) {
            PoiInfo info = new PoiInfo();
            info.name = poi.name;
            info.address = poi.district + poi.street + poi.streetNumber;
            info.location = new LatLng(poi.lat, poi.lng);
            result.mPoiList.add(info);
        }
        return result;
    }
}
