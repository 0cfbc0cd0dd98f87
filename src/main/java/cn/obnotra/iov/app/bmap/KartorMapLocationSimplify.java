/*
 * Delivers the device's position with city, city code, address and direction from the Baidu
 * location client, without any map drawing. The constructor configures the client and registers
 * the listener. startLocate and stopLocate check isStarted, so repeated calls don't start or stop
 * the client again. Each accepted fix replaces the stored KartorLocation and is passed to the
 * single registered callback.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位简略版本
 */
public class KartorMapLocationSimplify {

    private final int MAX_LOC_SCAN_SPAN = 30 * 1000;
    /**
     * Request interval: mLocScanSpan is set from this once, and no code here changes it
     * afterwards.
     */
    private final int DEFAULT_LOC_SCAN_SPAN = 10 * 1000;

    private KartorLocation myLocation = null;
    private OnMyLocationLoadedListener myLocationLoadedListener = null;

    private int mLocScanSpan = DEFAULT_LOC_SCAN_SPAN; //多少毫秒发起一次定位请求
    private LocationClient locationClient = null;
    private LocationClientOption mLocOption = null;
    private Context mContext;

    public interface OnMyLocationLoadedListener {
        void onGetMyLocation(KartorLocation location);
    }

    /**
     * Holder for one fix with public fields; a new instance is made per fix, so a caller holding
     * an older one keeps its values instead of seeing later fixes.
     */
    public static class KartorLocation {
        public KartorMapLatLng location;
        public String city;
        public String cityCode;
        public String address;
        public float direction;

        public KartorLocation(KartorMapLatLng location, String city,
                              String cityCode, String address, float direction) {
            this.location = location;
            this.city = city;
            this.address = address;
            this.direction = direction;
            this.cityCode = cityCode;
        }
    }

    public KartorMapLocationSimplify(Context context) {
        mContext = context;

        locationClient = new LocationClient(mContext);
        // myLocationListener is declared further down, but field initializers run before the
        // constructor body, so it is already set here.
        locationClient.registerLocationListener(myLocationListener);
        setLocOption(mLocScanSpan);
    }

    /**
     * Builds the option object on the first call; address and device direction are requested so
     * each fix carries the city, city code, address and direction copied into KartorLocation.
     */
    private void setLocOption(int scanSpan) {
        if (mLocOption == null) {
            mLocOption = new LocationClientOption();
            mLocOption.setOpenGps(true);// 打开gps
            mLocOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mLocOption.setCoorType("bd09ll"); // 设置坐标类型，不设置默认为gcj02，百度地图使用bd09ll
            mLocOption.setIsNeedAddress(true);
            mLocOption.setNeedDeviceDirect(true);
            /*
			 * 设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认true
			 */
            mLocOption.setLocationNotify(true);
        }
        mLocOption.setScanSpan(scanSpan);
        locationClient.setLocOption(mLocOption);
    }

    /**
     * 定位服务启动
     */
    public void startLocate() {
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * 定位服务停止
     */
    public void stopLocate() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    public KartorLocation getCurrDeviceLocation() {
        return myLocation;
    }

    /**
     * 获取定位信息
     *
     * @param listener 定位结果接口
     */
    public void addMyLocationCallback(OnMyLocationLoadedListener listener) {
        // Single slot: a later call replaces the earlier listener, and null stops notifications
        // while fixes keep updating myLocation.
        myLocationLoadedListener = listener;
    }

    /**
     * 定位SDK监听
     */
    private BDLocationListener myLocationListener = new BDLocationListener() {
        //定位请求回调函数
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS and network fixes are accepted; all other location types are ignored.
            // getCurrDeviceLocation stays null until such a fix arrives.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                // The stored fix is replaced before the callback runs, so getCurrDeviceLocation
                // called inside the callback already returns the new value.
                myLocation = new KartorLocation(
                        new KartorMapLatLng(location.getLatitude(), location.getLongitude()),
                        location.getCity(),
                        location.getCityCode(),
                        location.getAddrStr(),
                        location.getDirection());

                if (myLocationLoadedListener != null) {
                    myLocationLoadedListener.onGetMyLocation(myLocation);
                }
            }
        }
    };
}
