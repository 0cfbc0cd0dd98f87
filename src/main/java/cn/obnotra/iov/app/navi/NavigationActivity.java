/*
 * Shows a map screen for choosing a navigation destination for one car, identified by the car id
 * read from the launching Intent. onCreate reads that id, inflates and binds the views, creates
 * the map manager, attaches listeners, and then starts the map engine. Its steps must run in that
 * order, because each one uses fields set by the step before. The search box and the
 * nearby-category buttons open other screens through ActivityNav, while voice input appears as a
 * fragment inside this activity. Map lifecycle calls are forwarded to mMapManager, which onDestroy
 * releases and sets to null.
 */
package cn.obnotra.iov.app.navi;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class NavigationActivity extends BaseActivity implements OnSwitchFragmentListener {

    private KartorMapManager mMapManager;

    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.search_input)
    View mSearchEdt;

    @InjectView(R.id.near_layout)
    View mNearDetailView;
    @InjectView(R.id.near_btn)
    View mNearBtn;
    private NavVoiceFragment mNavVoiceFragment;
    private String mCid;

    /**
     * Builds the launch Intent. The car id stored through IntentExtra is what loadParams reads
     * back, so without it the search and nearby actions do nothing.
     */
    public static Intent newIntent(Context packageContext, PageInfo pageInfo, String cid) {
        final Intent intent = new Intent(packageContext, NavigationActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, cid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadParams must run first so mCid is set. initView injects mMapTrafficSwitchButton
        // before initMap uses it, and initListener needs the mMapManager that initMap creates.
        loadParams();
        initView();
        initMap();
        initListener();
        initData(savedInstanceState);
        KartorMapNavigation.initMapEngine(mActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a timed statistics event that onStop ends with the same key, so the measured span
        // covers the time the screen is visible.
        KartorStatsCommonAgent.onStartTimeEvent("1501");

    }



    private void loadParams() {
        mCid = IntentExtra.getCarId(getIntent());
    }

    private void initView() {
        setContentView(R.layout.activity_navigation);
        ButterKnife.inject(this);
        setPageInfoStatic();
    }

    private void initMap() {
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager());
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapManager.setMyLocationEnabled(true);

    }
    private void initListener(){
            mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {
                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {
                    // The map manager is null once onDestroy has run, so every callback checks it
                    // before use.
                    if (mMapManager != null) {
                        mMapManager.showScaleControl(true);
                        mMapManager.showAccuracy(mapStatus.zoom);
                    }
                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    // Hides the scale control one second after a map gesture ends. The runnable
                    // checks for null again because the activity may be destroyed during that
                    // second.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (mMapManager != null) {
                                mMapManager.showScaleControl(false);
                            }
                        }
                    }, 1000);

                }
            });

            mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatisticsUtils.onEvent(mActivity, "main_navigation_road");
                }
            });

            mSearchEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.onEvent(mActivity, "main_navigation_search");
                    // A blank car id means the tap only records the statistics event and opens
                    // nothing.
                    if (MyTextUtils.isNotBlank(mCid)) {
                        ActivityNav.car().startNaviConfirmDest(mActivity, mCid, ((BaseActivity) mActivity).getPageInfo());
                    }

                }
            });

    }
    private void initData(Bundle savedInstanceState) {
        // Made non-cancelable, so the user cannot dismiss it while it is showing.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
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
        KartorStatsCommonAgent.onEndTimeEvent(mActivity, "1501");
    }

    @Override
    protected void onDestroy() {
        // The manager is released and then set to null, so pending runnables and later callbacks
        // skip it. Unregistering from the global event bus is guarded by isRegistered.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void switchToNearFragment(String key) {
        //导航页正常不需要此功能
    }
    @Override
    public void switchToKPlayFragment() {

    }

    @Override
    public void switchToMapFragment() {

    }

    @Override
    public void switchToVoiceFragment() {
        // The voice fragment is created once and reused, but its jump data is set again with the
        // current car id on every switch.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        // Skips the fragment transaction when the activity is finishing.
        if (!isFinishing()) {
            mNavVoiceFragment.setToInputLocPage(true)
                    .setJumpData(mCid, 1, -1);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // The fragment is added to the container the first time and only shown after that,
            // because hideVoiceFragment hides it rather than removing it.
            if (!mNavVoiceFragment.isAdded()) {
                ft.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                ft.show(mNavVoiceFragment);
            }
            ft.commit();
        }
    }

    @Override
    public void showMapMask() {

    }
    @Override
    public void hideVoiceFragment() {
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        if (!isFinishing()) {
            // Hiding keeps the same instance in the fragment manager so that switchToVoiceFragment
            // can show it again.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(mNavVoiceFragment);
            ft.commit();
        }}


    @OnClick(R.id.to_voice)
    void toVoiceFragment() {
        KartorStatsCommonAgent.onEvent(mActivity, "1504");
        switchToVoiceFragment();
        // Closes the soft keyboard once the voice fragment is opened.
        ViewUtils.hideSoftInput(mActivity);

    }

    @OnClick(R.id.near_btn)
    void onNearBtn() {
        KartorStatsCommonAgent.onEvent(mActivity, "1505");
        // The nearby button and the detail panel are toggled as a pair, so only one of them is
        // visible at a time.
        ViewUtils.visible(mNearDetailView);
        ViewUtils.gone(mNearBtn);
    }

    @OnClick(R.id.btn_near_detail_close)
    void onNearDetailClose() {
        ViewUtils.gone(mNearDetailView);
        ViewUtils.visible(mNearBtn);
    }


    @OnClick(R.id.back_btn)
    void onBack() {
        finish();
    }

    private void toSearchNear(NearInstructionEnum nearEnum) {
        if (MyTextUtils.isNotBlank(mCid)) {
            // Closes the panel and starts a nearby search using the enum's POI keywords as the
            // query. With a blank car id nothing happens and the panel stays open.
            onNearDetailClose();
            ActivityNav.car().startNaviInputLoc(mActivity, 3, -1, mCid, nearEnum.getPoiKeywords(), "", nearEnum, ((BaseActivity) mActivity).getPageInfo());

        }
    }
    @OnClick(R.id.near_gas_station)
    void toSearchGasStation() {
        KartorStatsCommonAgent.onEvent(mActivity, "150501");
        toSearchNear(NearInstructionEnum.GAS_STATION);
    }

    @OnClick(R.id.near_park)
    void toSearchPark() {
        KartorStatsCommonAgent.onEvent(mActivity, "150502");
        toSearchNear(NearInstructionEnum.PARKING_PLACE);
    }

    @OnClick(R.id.near_food)
    void toSearchFood() {
        KartorStatsCommonAgent.onEvent(mActivity, "150503");
        toSearchNear(NearInstructionEnum.DELICIOUS_FOOD);
    }

    @OnClick(R.id.near_hotel)
    void toSearchHotel() {
        KartorStatsCommonAgent.onEvent(mActivity, "150504");
        toSearchNear(NearInstructionEnum.HOTEL);
    }

    @OnClick(R.id.near_bank)
    void toSearchBank() {
        KartorStatsCommonAgent.onEvent(mActivity, "150505");
        toSearchNear(NearInstructionEnum.BANK);
    }


    @OnClick(R.id.car_location_btn)
    void lookLocation() {
        StatisticsUtils.onEvent(mActivity, "main_navigation_position");
        // getCurrLocation returns null until a location is available, and in that case a failure
        // toast is shown instead of recentering.
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        }
    }
    @OnClick(R.id.cancel_btn)
    void cancleNearView() {
        // Gives the same result as onNearDetailClose: it hides the panel and shows the nearby
        // button again.
        ViewUtils.gone(mNearDetailView);
        ViewUtils.visible(mNearBtn);
    }

}
