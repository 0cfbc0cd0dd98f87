package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.BaiduMapData;

/**
 * Stand-in for the Baidu location SDK's client (the SDK can't be had here). The device position
 * is what a test or the start example sets with setDevicePosition, in the coordinates the app's
 * clients ask for (bd09ll). A started client delivers it on the main thread at once and then every
 * scan span, with the address filled from the map data when its option asks for it.
 */
public class LocationClient {
    private static BDLocation sDevicePosition;
    private static final List<LocationClient> sStarted = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (mStarted && mOption.getScanSpan() >= 1000) {
                mHandler.postDelayed(this, mOption.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Moves the device: every started client gets the new fix now and restarts its span. */
    public static void setDevicePosition(BDLocation location) {
        sDevicePosition = location;
        for (LocationClient client : new ArrayList<>(sStarted)) {
            client.mHandler.removeCallbacks(client.mTick);
            client.mHandler.post(client.mTick);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            sStarted.add(this);
            mHandler.post(mTick);
        }
    }

    public void stop() {
        mStarted = false;
        sStarted.remove(this);
        mHandler.removeCallbacks(mTick);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private void deliver() {
        if (!mStarted || sDevicePosition == null) {
            return;
        }
        BDLocation fix = new BDLocation(sDevicePosition);
        if (mOption.isNeedAddress()) {
            // The address comes from the first nearby point in the local map data, not from
            // Baidu's online reverse geocoding. With no point within ADDRESS_RADIUS, the fix keeps
            // the address fields of the set position.
            List<BaiduMapData.Poi> near = BaiduMapData.get().near(fix.getLatitude(), fix.getLongitude(), BaiduMapData.ADDRESS_RADIUS);
            if (!near.isEmpty()) {
                BaiduMapData.Poi poi = near.get(0);
                fix.setAddress(poi.city, BaiduMapData.get().cityCode(poi.city), poi.fullAddress());
            }
        }
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
