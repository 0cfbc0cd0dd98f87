/*
 * Lets the user pick a place by panning a Baidu map, either as a navigation destination or as a
 * favourite address, chosen by the use type in the launching intent. Each time panning stops, the
 * map center is reverse-geocoded, snapped to the nearest returned POI, stored in mCenterLocation
 * and shown in the PoiSearchView panel. A separate device-location listener turns the first fix
 * into myLocation, centers the map on it and shows it. The navigate button then starts Baidu
 * navigation from myLocation to mCenterLocation and records the destination in search history. A
 * non-cancellable block dialog covers the wait for the first location, with a 10 s timeout.
 */
package cn.obnotra.iov.app.navi.mapchooseloc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.discovery.util.LocationUtil;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cqsijian.android.geocoding.addressloader.AddressLoader;
import com.cqsijian.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cqsijian.android.geocoding.addressloader.TextAware;
import com.cqsijian.android.geocoding.addressloader.assist.FailReason;
import com.cqsijian.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cqsijian.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cqsijian.android.util.location.CoordinateType;

import java.util.List;

public class MapChooseLocActivity extends BaseActivity {

    /** 
     * 获取intent使用，调用页面说明该界面的作用，取值有：
     * {@link #USE_TYPE_FOR_COLLECT},
     * {@link #USE_TYPE_FOR_NAVI},
     * @see #newIntent(Context, PageInfo, int, int, String)
     * */
    public static final String USE_TYPE_KEY = "map_use_type_key";

    /** 表示该页面用于地址收藏 */
    public static final int USE_TYPE_FOR_COLLECT = 0x1;

    /** 表示该页面用于导航 */
    public static final int USE_TYPE_FOR_NAVI = USE_TYPE_FOR_COLLECT << 1;

    /**
     * Only value searchType is ever given; the timeout runnable resets it to this.
     */
    private static final int SEARCH_TYPE_SUGGESTION = 1;

    private int searchType = SEARCH_TYPE_SUGGESTION;
    private LocationUtil mLocationUtil;
    /**
     * Latest reverse-geocoded map center, replaced on every finished pan; the navigation
     * destination.
     */
    private PoiResultEntity mCenterLocation;
    /**
     * Created in initData on the main thread; carries the 10 s dismissal timeout, which onDestroy
     * removes.
     */
    private Handler mHandle;
    private KartorMapManager mMapManager;
    /**
     * USE_TYPE_FOR_COLLECT (1) or USE_TYPE_FOR_NAVI (1 << 1 = 2); it picks the entity type (4 or
     * 3), whether mNaviLayout shows and how the search view is set up.
     */
    private int mUseType;
    private int mSetType;
    private String mCid;
    /**
     * Device position with its loaded address; null until the first address load completes, and
     * its name is always the my_position string.
     */
    private PoiResultEntity myLocation;
    @InjectView(R.id.navi_layout)
    LinearLayout mNaviLayout;
    @InjectView(R.id.poi_info)
    PoiSearchView mPoiSearchView;

    /**
     * Builds the launch intent that loadParams reads back; the car id and address-set type only
     * matter in collect mode, where they go to setFavoriteData.
     */
    public static Intent newIntent(Context context, PageInfo info, int useType, int setType, String cid) {
        Intent intent = new Intent(context, MapChooseLocActivity.class);
        intent.putExtra("pageInfo", info);
        intent.putExtra(USE_TYPE_KEY, useType);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setNaviSetAddrType(intent, setType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView injects the views and initMap creates mMapManager and
        // mLocationUtil before initListener uses them, and initData must create mBlockDialog and
        // mHandle before the show and postDelayed below.
        loadParams();
        initView();
        initMap();
        initListener();
        initData(savedInstanceState);
        KartorMapNavigation.initMapEngine(mActivity);
        // The dialog cannot be cancelled and stays up until showCenterLocation runs for the first
        // device fix or map center, or runnableDismiss ends the wait after 10 s.
        mBlockDialog.show();
        mHandle.postDelayed(runnableDismiss, 10000);

    }

    @Override
    protected void onStart() {
        super.onStart();
        KartorStatsCommonAgent.onStartTimeEvent("1501");
    }

    private void loadParams() {
        Intent intent = getIntent();
        // A missing extra falls back to navigation mode.
        mUseType = intent.getIntExtra(USE_TYPE_KEY, USE_TYPE_FOR_NAVI);
        mSetType = IntentExtra.getNaviSetAddrType(intent);
        mCid = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setContentView(R.layout.activity_navi_map_loc);
        bindHeaderView();
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.choose_map_location));
        setPageInfoStatic();
        setLeftTitle();
    }

    private void initMap() {
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager());
        mMapManager.setMyLocationEnabled(true);

        mLocationUtil = LocationUtil.getInstance(mActivity);
        mLocationUtil.init();
    }

    private void initListener() {
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // mMapManager is set to null in onDestroy, so map callbacks that arrive late must
                // check it.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale bar 1 s after panning stops; the null check covers a destroy
                // within that second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
                // Reverse-geocodes the new center; a null result leaves the panel and
                // mCenterLocation unchanged.
                mLocationUtil.setOnGetGeoCodeResult(new KartorMapLatLng(mapStatus.target.latitude, mapStatus.target.longitude), new LocationUtil.OnGetGeoCodeResultListener() {
                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        if (reverseGeoCodeResult != null) {
                            PoiInfo calibratedLocation = getNearestPoi(reverseGeoCodeResult.getLocation(),
                                                                        reverseGeoCodeResult.getPoiList());
                            PoiResultEntity centerLocation = new PoiResultEntity();
                            // Type 3 marks a navigation pick and type 4 a favourite pick; the
                            // navigate layout shows only in navigation mode.
                            if (mUseType == USE_TYPE_FOR_NAVI) {
                                centerLocation.setType(3);
                                ViewUtils.visible(mNaviLayout);
                            } else {
                                centerLocation.setType(4);
                                ViewUtils.gone(mNaviLayout);
                            }
                            centerLocation.setLatitude(reverseGeoCodeResult.getLocation().latitude);
                            centerLocation.setLongitude(reverseGeoCodeResult.getLocation().longitude);
                            centerLocation.setCity(reverseGeoCodeResult.getAddressDetail().city);
                            // When the geocoder returns POIs, the nearest one supplies name and
                            // address; otherwise both take the formatted address string.
                            if (calibratedLocation != null) {
                                centerLocation.setName(calibratedLocation.name);
                                centerLocation.setAddress(calibratedLocation.address);
                            } else {
                                centerLocation.setName(reverseGeoCodeResult.getAddress());
                                centerLocation.setAddress(reverseGeoCodeResult.getAddress());
                            }
                            mCenterLocation = centerLocation;
                            showCenterLocation(centerLocation);
                        }
                    }
                });
            }
        });

        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng bdLatLng) {
                AddressLoader.getInstance().loadAddress(bdLatLng.lat, bdLatLng.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware) {

                    }

                    @Override
                    public void onLoadingFailed(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware, CharSequence loadedAddress) {
                        // The cache key for these coordinates looks up the stored geocoding
                        // record, which is the only source of the city; with no record the city
                        // stays unset.
                        String key = MemoryCacheUtil.generateKey(latitude, longitude, coordinateType);
                        GeoCodingAddressDO bean = DbHelperGeocodingAddress.getAddress(key);
                        PoiResultEntity deviceLocation = new PoiResultEntity();
                        if (mUseType == USE_TYPE_FOR_NAVI) {
                            deviceLocation.setType(3);
                            ViewUtils.visible(mNaviLayout);
                        } else {
                            deviceLocation.setType(4);
                            ViewUtils.gone(mNaviLayout);
                        }

                        deviceLocation.setAddress("" + loadedAddress.toString());
                        deviceLocation.setName(getString(R.string.my_position));
                        deviceLocation.setLongitude(longitude);
                        deviceLocation.setLatitude(latitude);
                        if (bean != null) {
                            deviceLocation.setCity(bean.addressCity);
                        }
                        // Only the first completed fix moves the map and fills the panel; later
                        // fixes just refresh myLocation so a user's pan is not undone.
                        if (myLocation == null && mMapManager != null) {
                            mMapManager.setCenter(new KartorMapLatLng(latitude, longitude));
                            showCenterLocation(deviceLocation);
                        }
                        myLocation = deviceLocation;
                    }

                    @Override
                    public void onLoadingCancelled(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware) {

                    }
                });
            }
        });
        // The start-point callback reads myLocation when the search view asks, so it expects a
        // device fix to have loaded by then.
        if (mUseType == USE_TYPE_FOR_NAVI) {
            mPoiSearchView.setGetStartListener(new PoiSearchView.GetStartPointListener() {
                @Override
                public KartorMapLatLng getStart() {
                    return new KartorMapLatLng(myLocation.getLatitude(), myLocation.getLongitude());
                }
            });

        } else if (mUseType == USE_TYPE_FOR_COLLECT) {
            // In collect mode the search view gets the car id and address-set type instead of a
            // start point.
            mPoiSearchView.setFavoriteData(mCid, mSetType, 0);
        }

    }

    private void initData(Bundle savedInstanceState) {
        // mBlockDialog is assigned here, not declared in this class; onCreate shows it right after
        // this runs.
        mBlockDialog = new BlockDialog(mActivity);       //加载动画
        mBlockDialog.setCancelable(false);               //屏蔽取消按钮
        mHandle = new Handler();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending timeout keeps it from touching the dialog and map after
        // destruction.
        if (mHandle != null) {
            mHandle.removeCallbacks(runnableDismiss);
        }
        if (mMapManager != null) {
            // Nulling the manager is what the null checks in the map callbacks and lifecycle
            // methods rely on.
            mMapManager.onDestroy();
            mMapManager = null;
        }
        // EventBus release
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        if (mLocationUtil != null) {
            mLocationUtil.release();
        }
        super.onDestroy();
    }


    /**
     * Acts only if the dialog is still up after 10 s, meaning no location reached
     * showCenterLocation; it then clears the map markers and shows a no-result toast.
     */
    private Runnable runnableDismiss = new Runnable() {
        @Override
        public void run() {
            if (mBlockDialog.isShowing()) {
                searchType = SEARCH_TYPE_SUGGESTION;
                mBlockDialog.dismiss();
                clearOverlay();
                ToastUtils.show(mActivity, getString(R.string.no_search_recult));
            }
        }
    };

    /**
     * Closes the block dialog on the first location shown, which also makes the pending timeout do
     * nothing.
     */
    private void showCenterLocation(PoiResultEntity data) {
        if (mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
        }
        if (data != null) {
            // 中心位置不显示“距离”属性
            mPoiSearchView.showDistance(false);
            // The -1 arguments bind the entry without a list position, since the panel shows a
            // single location.
            mPoiSearchView.bindData(-1, data, -1, false); // UI 显示
            ViewUtils.visible(mPoiSearchView);
        }
    }

    /**
     * 清除所有Overlay
     */
    private void clearOverlay() {
        mMapManager.clearMapMarkers();
    }


    /**
     * Linear scan for the POI closest to center by DistanceUtil distance; returns null on a null
     * center or a null or empty list. Strict less-than keeps the first of equal distances: for
     * distances 120, 40, 40 the second POI wins.
     */
    private PoiInfo getNearestPoi(LatLng center, List<PoiInfo> list) {
        double minDistance = Double.MAX_VALUE;
        PoiInfo nearestPoi = null;
        if (center == null || list == null || list.isEmpty()) {
            return nearestPoi;
        }

        double distance;
        for (PoiInfo info : list) {
            distance = DistanceUtil.getDistance(info.location, center);
            if (distance < minDistance) {
                minDistance = distance;
                nearestPoi = info;
            }
        }
        return nearestPoi;
    }

    /**
     * Recenters on the map manager's current device location; does nothing if none is known yet.
     * The resulting pan re-runs the reverse geocode.
     */
    @OnClick(R.id.locationToCurrent_btn)
    void lookLocation() {
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    /**
     * Navigates only with a device fix whose latitude and longitude are both above zero and a
     * chosen center; for example 29.5, 106.5 passes, while a 0, 0 fix does not.
     */
    @OnClick(R.id.navi_btn)
    void navigation() {
        if (myLocation != null && myLocation.getLatitude() > 0 && myLocation.getLongitude() > 0 && mCenterLocation!=null) {
            KartorMapLatLng baiduEnd = new KartorMapLatLng(mCenterLocation.getLatitude(), mCenterLocation.getLongitude());
            KartorMapNavigation.startBaiduNavi(mActivity, new KartorMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()), baiduEnd);
            // Saves the destination to search history with id -1, the city code looked up from the
            // city name, and a trailing value of 2.
            NavSearchHistoryController.addNavSearchHistoryData(mActivity, new NaviAddrInfo(-1,
                                                                                            mCenterLocation.getName(),
                                                                                            mCenterLocation.getLatitude(),
                                                                                            mCenterLocation.getLongitude(),
                                                                                            mCenterLocation.getAddress(),
                                                                                            mCenterLocation.getCity(),
                                                                                            CityData.getInstance(mActivity).getCityCode(mCenterLocation.getCity()),
                                                                                            2));
        } else if (myLocation != null && myLocation.getName().equals(getString(R.string.my_position))) {
            ToastUtils.show(mActivity, "百度导航算路失败");
        } else {
            ToastUtils.show(mActivity, "地点信息不全");
        }

    }


}
