package com.cqsijian.android.geocoding.addressloader.listener;

import com.cqsijian.android.geocoding.addressloader.TextAware;
import com.cqsijian.android.geocoding.addressloader.assist.FailReason;
import com.cqsijian.android.util.location.CoordinateType;

/**
 * Stand-in for the maker's address-loading listener; it is called on the main thread.
 */
public interface AddressLoadingListener {
    void onLoadingStarted(double lat, double lng, CoordinateType type, TextAware target);

    void onLoadingFailed(double lat, double lng, CoordinateType type, TextAware target, FailReason reason);

    void onLoadingComplete(double lat, double lng, CoordinateType type, TextAware target, CharSequence address);

    void onLoadingCancelled(double lat, double lng, CoordinateType type, TextAware target);
}
