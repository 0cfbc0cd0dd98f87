/*
 * Keeps the user's position on a Baidu map up to date from two sources: the Baidu location client
 * supplies fixes and a KartorSensorManager supplies the heading. Both feed shared fields
 * (latitude, longitude, accuracy, heading) that setLocationData pushes to the map as the
 * my-location marker. An accepted fix may first centre the map once. It then notifies the single
 * registered callback and sets how often the client asks for the next fix, backing off while the
 * device stays put. Callers construct the object, then pair startLocate with stopLocate.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图定位
 */
public class KartorMapLocation {

    /**
     * Upper bound of the backoff: once the scan span reaches this many milliseconds it drops back
     * to the default.
     */
    private final int MAX_LOC_SCAN_SPAN = 30 * 1000;
    private final int DEFAULT_LOC_SCAN_SPAN = 2 * 1000;

    private LocationClient mLocClient;
    private LocationClientOption mLocOption = null;
    private MyLocationListener myListener = new MyLocationListener();
    private KartorSensorManager mSensorManager;
    private Context mContext;
    private BaiduMap mBaiduMap;
    private KartorBaseMap mBaseMap;
    private float mXDirection;
    private double mCurrentLatitude;
    private double mCurrentLongitude;
    private float mLocationAccuracy;
    private boolean mIsShowAccuracy = true; // 是否显示精度圈
    private KartorMapLatLng mCurrLocation = null;
    private boolean mShouldDisplayInMapCenterFirst = true; // 第一次移到地图中心定位点
    private OnDeviceLocationLoadedListener mDeviceLocationCallback = null;

    /**
     * Grows in 2000 ms steps while the device stays put; see onReceiveLocation for how it is
     * reset.
     */
    private int mLocScanSpan = DEFAULT_LOC_SCAN_SPAN;//多少毫秒发起一次定位请求

    public KartorMapLocation(Context context, BaiduMap baiduMap, KartorBaseMap baseMap, boolean animToLocation) {
        mContext = context;
        mBaiduMap = baiduMap;
        mBaseMap = baseMap;
        mSensorManager = new KartorSensorManager(context);
        mSensorManager.setOnOrientationListener(new KartorSensorManager.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Heading changes redraw the marker at once, without waiting for the next fix;
                // before the first fix setLocationData does nothing because the coordinates are
                // still zero.
                mXDirection = x;
                setLocationData();
            }
        });
        // 定位初始化
        mLocClient = new LocationClient(mContext.getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        mShouldDisplayInMapCenterFirst = animToLocation;

        //显示可以定位到的地图
        mBaseMap.setMyLocationEnabled(true);
        setLocOption(mLocScanSpan);
    }

    /**
     * The option object is built on the first call only; later calls reuse it, change just the
     * scan span, then re-apply it so the client picks up the new interval.
     */
    private void setLocOption(int scanSpan) {
        if (mLocOption == null) {
            mLocOption = new LocationClientOption();
            mLocOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mLocOption.setOpenGps(true);// 打开gps
            mLocOption.setCoorType("bd09ll"); // 设置坐标类型，不设置默认为gcj02，百度地图使用bd09ll
        }
        mLocOption.setScanSpan(scanSpan);
        mLocClient.setLocOption(mLocOption);
    }

    /**
     * Starts fixes and heading updates together; stopLocate is needed to stop both.
     */
    public void startLocate() {
        if (mLocClient != null) {
            mLocClient.start();
        }

        if (mSensorManager != null) {
            mSensorManager.start();
        }
    }

    public void stopLocate() {
        if (mLocClient != null) {
            mLocClient.stop();
        }

        if (mSensorManager != null) {
            mSensorManager.stop();
        }
    }

    public KartorMapLatLng getCurrDeviceLocation() {
        return mCurrLocation;
    }

    public float getXDirection() {
        return mXDirection;
    }

    /**
     * Holds one listener only: a second call replaces the first, and null turns notifications off.
     */
    public void addDeviceLocationCallback(OnDeviceLocationLoadedListener listener) {
        mDeviceLocationCallback = listener;
    }

    /**
     * 定位SDK监听
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix, or one whose latitude or longitude is below 1.0, is dropped and leaves
            // all state and the scan span unchanged.
            if (location == null
                    || location.getLatitude() < 1.0
                    || location.getLongitude() < 1.0) {
                //Error Location
                return;
            }

            if (mBaiduMap == null || mBaseMap == null) {
                return;
            }

            float direction = location.getDirection();
            mCurrentLatitude = location.getLatitude();
            mCurrentLongitude = location.getLongitude();
            mLocationAccuracy = location.getRadius();
            mCurrLocation = new KartorMapLatLng(mCurrentLatitude, mCurrentLongitude);

            // Centres the map on the first accepted fix only when the constructor asked for it;
            // the flag is cleared only after animateMapStatus returns, so a failed animation is
            // tried again on the next fix.
            if (mShouldDisplayInMapCenterFirst) {
                try {
                    LatLng ll = new LatLng(mCurrentLatitude, mCurrentLongitude);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                    mShouldDisplayInMapCenterFirst = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            setLocationData();

            if (mDeviceLocationCallback != null) {
                mDeviceLocationCallback.onDeviceLocationLoaded(mCurrLocation);
            }

            //如果地址没有变化则定时轮询时间加大
            double distance = KartorMapUtils.getDistance(mCurrLocation,
                    SharedPreferencesUtils.getLastLoc(mContext));
            // Compares with the position saved in shared preferences, and a result of -1 counts as
            // moved. Example from the 2000 ms default: each fix less than 1 from the saved point
            // adds 2000, giving 4000, 6000 up to 28000; the next step reaches 30000, which the
            // check below resets to 2000, so a stationary device cycles between 2 and 28 seconds.
            if(distance != -1 && Math.abs(distance) < 1){
                mLocScanSpan = mLocScanSpan + 2000;
            }else {
                mLocScanSpan = DEFAULT_LOC_SCAN_SPAN;
                // Only a move updates the saved point, so a slow drift is measured against the
                // last saved point, not the previous fix.
                SharedPreferencesUtils.saveLastLoc(mContext, mCurrentLatitude, mCurrentLongitude, direction);
            }
            if(mLocScanSpan >= MAX_LOC_SCAN_SPAN){
                mLocScanSpan = DEFAULT_LOC_SCAN_SPAN;
            }

            // Re-applies the option on every accepted fix, even when the span is unchanged.
            setLocOption(mLocScanSpan);
        }
    }

    private void setLocationData() {
        // Skipped while both coordinates are within 0.000001 of zero, which is their state before
        // the first accepted fix.
        if (mBaseMap != null &&
                (Math.abs(mCurrentLatitude) > 0.000001
                        || Math.abs(mCurrentLongitude) > 0.000001)) {

            float currentAccuracy;
            // Passes accuracy 0 instead of the fix radius when showAccuracy has turned the circle
            // off.
            if (mIsShowAccuracy) {
                currentAccuracy = mLocationAccuracy;
            } else {
                currentAccuracy = 0f;
            }

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(currentAccuracy)
                    .direction(mXDirection)
                    .latitude(mCurrentLatitude)
                    .longitude(mCurrentLongitude)
                    .build();
            try {
                mBaiduMap.setMyLocationData(locData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showAccuracy(float zoom) {
        // The accuracy circle is kept only at zoom 16 or closer; for example zoom 15.5 gives
        // accuracy 0, and the marker is redrawn at once.
        mIsShowAccuracy = (zoom >= 16);
        setLocationData();
    }
}
