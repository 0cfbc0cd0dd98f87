package com.cqsijian.android.geocoding.addressloader;

import android.util.LruCache;

import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cqsijian.android.geocoding.addressloader.assist.FailReason;
import com.cqsijian.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cqsijian.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cqsijian.android.util.location.CoordinateType;

/**
 * Stand-in for the maker's address loader, which turns points into addresses: from its memory
 * cache, else from the app's address table, else by a reverse geocode (GPS points are converted to
 * bd09ll first), whose record it keeps in the table under MemoryCacheUtil's key.
 */
public class AddressLoader {
    private static final AddressLoader sInstance = new AddressLoader();
    private final LruCache<String, String> mMemoryCache = new LruCache<>(200);

    public static AddressLoader getInstance() {
        return sInstance;
    }

    public void init() {
    }

    public void loadAddress(final double lat, final double lng, final CoordinateType type, final AddressLoadingListener listener) {
        listener.onLoadingStarted(lat, lng, type, null);
        final String key = MemoryCacheUtil.generateKey(lat, lng, type);
        String address = mMemoryCache.get(key);
        if (address == null) {
            GeoCodingAddressDO saved = DbHelperGeocodingAddress.getAddress(key);
            address = saved == null ? null : saved.address;
        }
        if (address != null) {
            mMemoryCache.put(key, address);
            listener.onLoadingComplete(lat, lng, type, null, address);
            return;
        }
        LatLng point = new LatLng(lat, lng);
        if (type == CoordinateType.WGS84_LL) {
            point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
        }
        final GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                coder.destroy();
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    listener.onLoadingFailed(lat, lng, type, null, new FailReason("no address here"));
                    return;
                }
                GeoCodingAddressDO data = new GeoCodingAddressDO();
                data.addressProvince = result.getAddressDetail().province;
                data.addressCity = result.getAddressDetail().city;
                data.addressDistrict = result.getAddressDetail().district;
                data.addressStreet = result.getAddressDetail().street;
                data.addressStreetNumber = result.getAddressDetail().streetNumber;
                data.address = result.getAddress();
                DbHelperGeocodingAddress.saveAddress(key, data);
                mMemoryCache.put(key, data.address);
                listener.onLoadingComplete(lat, lng, type, null, data.address);
            }
        });
        if (!coder.reverseGeoCode(new ReverseGeoCodeOption().location(point))) {
            coder.destroy();
            listener.onLoadingFailed(lat, lng, type, null, new FailReason("geocoder refused the point"));
        }
    }
}
