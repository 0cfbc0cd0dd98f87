package com.cqsijian.android.geocoding.addressloader;

/**
 * Stand-in for the maker's address loader, which turns points into addresses.
 */
public class AddressLoader {
    private static final AddressLoader sInstance = new AddressLoader();
    private boolean mInited;

    public static AddressLoader getInstance() {
        return sInstance;
    }

    public void init() {
        mInited = true;
    }
}
