/*
 * Shows driving routes between a start and an end point and lets the user pick one before starting
 * turn-by-turn navigation. onCreate reads the points from the intent and builds the views and map,
 * then searchLine sends one route-plan request for each of four policies, and each callback or
 * refused request counts down a shared latch. A background ShowRouteLines thread waits on that
 * latch, builds the deduplicated mSearchLines list and posts to a main-thread handler, which draws
 * the markers and the time-first route. Tapping a policy panel redraws the map with that policy
 * and stores it for startNavi, while a device-location listener keeps myLocation for navigation
 * requested through a SuggestionResult event.
 */
package cn.obnotra.iov.app.navi.confirmroute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapLineOptions;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.KartorSearch;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cqsijian.android.geocoding.addressloader.AddressLoader;
import com.cqsijian.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cqsijian.android.geocoding.addressloader.TextAware;
import com.cqsijian.android.geocoding.addressloader.assist.FailReason;
import com.cqsijian.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cqsijian.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cqsijian.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ConfirmRouteActivity extends BaseActivity {

    @InjectView(R.id.single_route_time)
    TextView mSingleRouteTime;
    @InjectView(R.id.single_route_distance)
    TextView mSingleRouteDis;
    @InjectView(R.id.tactics_text)
    TextView mSingleTactics;
    /**
     * Reverse-geocoded device position, rebuilt on each completed address lookup;
     * onEventMainThread needs it to be non-null before it starts navigation.
     */
    private PoiResultEntity myLocation;
    private KartorMapManager mMapManager;
    private String mCid;
    @InjectView(R.id.more_route_layout)
    LinearLayout mMoreRouteLayout;
    @InjectView(R.id.single_route_layout)
    RelativeLayout mSingleRouteLayout;
    @InjectView(R.id.first_policy_name)
    TextView mFirstName;
    @InjectView(R.id.second_policy_name)
    TextView mSecondName;
    @InjectView(R.id.third_policy_name)
    TextView mThirdName;
    @InjectView(R.id.first_policy_time)
    TextView mFirstTime;
    @InjectView(R.id.second_policy_time)
    TextView mSecondTime;
    @InjectView(R.id.third_policy_time)
    TextView mThirdTime;
    @InjectView(R.id.first_policy_distance)
    TextView mFirstDistance;
    @InjectView(R.id.second_policy_distance)
    TextView mSecondDistance;
    @InjectView(R.id.third_policy_distance)
    TextView mThirdDistance;
    @InjectView(R.id.first_policy_layout)
    View mFirstView;
    @InjectView(R.id.second_policy_layout)
    View mSecondView;
    @InjectView(R.id.third_policy_layout)
    View mThirdView;
    @InjectView(R.id.vertical_line)
    View mVerticalLine;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;

    // input data
    private KartorMapLatLng mStartLoc;
    private KartorMapLatLng mEndLoc;
    private boolean isNaviRelevant;

    private static final int SEARCH_TYPE_SUGGESTION = 1;
    private int searchType = SEARCH_TYPE_SUGGESTION;

    private Handler mHandler = new Handler();
    /**
     * Sized 4 in searchLine, one count per policy request; ShowRouteLines blocks on it until every
     * request is settled.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Policy passed to startNavi. It starts as time-first, the same policy showResultRouteInfo
     * highlights once results arrive, and changes when a panel is tapped.
     */
    private int mChoosePolicy = RoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST;
    /**
     * Created in initData on the main thread, so runnables that ShowRouteLines posts here run
     * where views and the map can be touched.
     */
    private Handler mHandle;
    /**
     * Routes to show, in fixed policy order, with at most one entry per distinct distance; filled
     * by ShowRouteLines and read by showResultRouteInfo.
     */
    private List<SearchRouteResult> mSearchLines = new ArrayList<>();

    /**
     * Each policy's search result, keyed by policy constant; written from search callbacks and
     * cleared at the start of each searchLine.
     */
    private Map<Integer, RoutePlanLine> mSearchMap = new HashMap<>();

    /**
     * Packs the start point, end point and navigation flag through IntentExtra, which loadParams
     * reads back in onCreate; pageInfo goes under its own key.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, KartorMapLatLng start,
                                   KartorMapLatLng end, boolean isNaviRelevant) {
        Intent intent = new Intent(context, ConfirmRouteActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setStartLocation(intent, start);
        IntentExtra.setEndLocation(intent, end);
        IntentExtra.setIsNaviRelevant(intent, isNaviRelevant);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because initMap frames the map around mStartLoc and mEndLoc and
        // getRouteLine sends them in each request.
        loadParams();

        initView();
        initMap();
        initListener();
        // initData creates mBlockDialog and mHandle, which getRouteLine and ShowRouteLines use, so
        // it has to come before searchLine.
        initData(savedInstanceState);

        KartorMapNavigation.initMapEngine(mActivity);

        // Registration lets onEventMainThread receive SuggestionResult events; the isRegistered
        // check avoids a second registration.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        searchLine();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts a timed statistics event each time the screen becomes visible.
        KartorStatsCommonAgent.onStartTimeEvent("1501");
    }

    private void loadParams() {

        Intent inputIntent = getIntent();
        // get start location
        mStartLoc = IntentExtra.getStartLocation(inputIntent);
        // get end location
        mEndLoc = IntentExtra.getEndLocation(inputIntent);

        isNaviRelevant = IntentExtra.getIsNaviRelevant(inputIntent);
    }

    private View.OnClickListener mPolicyViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only panels that showResultRouteInfo has filled carry a policy in their content
            // description; a null or blank one is ignored.
            if (v.getContentDescription() != null
                    && MyTextUtils.isNotBlank(v.getContentDescription().toString())) {
                // The description holds the policy constant as decimal text, so parsing it back
                // gives the policy to highlight and later hand to startNavi.
                int policy = Integer.valueOf(v.getContentDescription().toString());
                mChoosePolicy = policy;
                showResultRouteInfo(policy);
            }
        }
    };

    private void initView() {
        setContentView(R.layout.activity_navi_confirm_route);
        bindHeaderView();
        // Injection follows setContentView and the header binding so that the annotated views
        // already exist in the inflated layout.
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.route));
        setPageInfoStatic();
        setLeftTitle();

    }

    private void initMap() {
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager());
        mMapManager.setMyLocationEnabled(true);
        mMapTrafficSwitchButton.setMapManager(mMapManager);

        List<KartorMapLatLng> list = new ArrayList<>();
        list.add(mStartLoc);
        list.add(mEndLoc);
        // Frames both endpoints together; when getMapRange returns null the map keeps its default
        // view.
        MapRange mapRange = KartorMapUtils.getMapRange(list);
        if (mapRange != null) {
            mMapManager.frameMap(mapRange);
        }
    }

    private void initListener() {
        mFirstView.setOnClickListener(mPolicyViewClickListener);
        mSecondView.setOnClickListener(mPolicyViewClickListener);
        mThirdView.setOnClickListener(mPolicyViewClickListener);
        mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_navigation_road");
            }
        });

        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The scale bar and accuracy follow every zoom change while the map moves; the
                // null check covers callbacks that arrive after onDestroy has cleared the manager.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale bar one second after movement stops. A new Handler is made on
                // each finish, so hides still pending from earlier movements also run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });

        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng myLatlng) {
                // Turns each device fix into an address; only the completion callback acts on the
                // result.
                AddressLoader.getInstance().loadAddress(myLatlng.lat, myLatlng.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware) {

                    }

                    @Override
                    public void onLoadingFailed(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware, CharSequence addressText) {
                        // The key built the same way as the address cache's finds the stored
                        // geocoding record, whose city fills myLocation when the record exists.
                        String memoryCacheKey = MemoryCacheUtil.generateKey(latitude, longitude, coordinateType);
                        GeoCodingAddressDO data = DbHelperGeocodingAddress.getAddress(memoryCacheKey);
                        // The map is centered on the device only for the first resolved address,
                        // while myLocation is still null; later fixes just refresh myLocation.
                        if (myLocation == null && mMapManager != null) {
                            mMapManager.setCenter(
                                    new KartorMapLatLng(latitude, longitude));
                        }
                        // A new entity replaces the old one on every completed lookup, with a
                        // fixed type of 1 and the my-position name.
                        myLocation = new PoiResultEntity();
                        myLocation.setType(1);
                        myLocation.setAddress("" + addressText.toString());
                        myLocation.setName(getString(R.string.my_position));
                        myLocation.setLongitude(longitude);
                        myLocation.setLatitude(latitude);
                        if (data != null) {
                            myLocation.setCity(data.addressCity);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware) {

                    }
                });
            }
        });
    }


    private void initData(Bundle savedInstanceState) {
        // 加载动画
        mBlockDialog = new BlockDialog(mActivity);
        // Not cancelable, so the dialog stays up until a runnable posted by ShowRouteLines
        // dismisses it.
        mBlockDialog.setCancelable(false);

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
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Nulled so that posted runnables and map callbacks can tell the screen has gone.
            mMapManager = null;
        }

        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }

        super.onDestroy();
    }

    private void clearOverlay() {
        mMapManager.clearMapMarkers();
    }

    public void onEventMainThread(SuggestionResult event) {
        if (event != null) {
            // Navigation starts from myLocation rather than mStartLoc. It needs both a current map
            // location and a resolved address; otherwise a failure toast is shown.
            if (mMapManager.getCurrLocation() != null && myLocation != null) {
                KartorMapNavigation.startBaiduNavi(mActivity,
                        new KartorMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()),
                        new KartorMapLatLng(event.getLocation().lat, event.getLocation().lng));
            } else {
                ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
            }
        }
    }

    // 针对所有策略进行路线搜索
    private void searchLine() {
        // The latch also marks a search in progress; while it is non-null, repeat calls return at
        // once. It is cleared by the UI runnable that ShowRouteLines posts once every policy has
        // answered or been rejected.
        if (mCountDownLatch == null) {
            // The count of 4 matches the four getRouteLine calls below.
            mCountDownLatch = new CountDownLatch(4);
        } else {
            return;
        }
        // Cleared before any request is sent, so results from an earlier round cannot mix with
        // this round's callbacks.
        mSearchMap.clear();
        getRouteLine(RoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
        getRouteLine(RoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST);
        getRouteLine(RoutePlanOption.ROUTE_PLAN_POLICY_AVOID_JAM);
        getRouteLine(RoutePlanOption.ROUTE_PLAN_POLICY_FEE_FIRST);

        // The wait runs off the main thread, so the latch can block until every callback has
        // arrived without freezing the screen.
        new Thread(new ShowRouteLines()).start();
    }

    private void getRouteLine(final int policy) {
        // Called once per policy; the dialog blocks the screen until ShowRouteLines dismisses it.
        mBlockDialog.show();

        // Each policy gets its own search object, which is destroyed once its callback fires or
        // its request is refused.
        final KartorSearch search = new KartorSearch();
        search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
            @Override
            public void onRoutePlanSearch(RoutePlanLine result) {
                // A null result is stored as well; ShowRouteLines then makes no entry for that
                // policy.
                mSearchMap.put(policy, result);
                search.destroy();
                mCountDownLatch.countDown();
            }
        });

        RoutePlanOption option = new RoutePlanOption();
        option.setFrom(mStartLoc);
        option.setTo(mEndLoc);
        option.setPolicy(policy);

        // A refused request counts down at once, so the latch still reaches zero and the waiting
        // thread is released.
        if (!search.requestRoutePlan(option)) {
            search.destroy();
            mCountDownLatch.countDown();
        }
    }

    private class ShowRouteLines implements Runnable {

        @Override
        public void run() {
            try {
                // Blocks until all four policies have answered or been refused.
                mCountDownLatch.await();
                // The map is empty only when every request was refused. If the requests returned
                // only null lines, mSearchLines ends up empty and showResultRouteInfo draws
                // nothing.
                if (!mSearchMap.isEmpty()) {
                    mSearchLines.clear();
                    // 添加策略都有相应方案的路线
                    int[] policy_group = {
                            RoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST,
                            RoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST,
                            RoutePlanOption.ROUTE_PLAN_POLICY_AVOID_JAM,
                            RoutePlanOption.ROUTE_PLAN_POLICY_FEE_FIRST};
                    // Policies are walked in a fixed order, so the time-first line, when present,
                    // is index 0, and earlier policies win the distance ties below.
                    for (int policy : policy_group) {
                        SearchRouteResult node = new SearchRouteResult();
                        node.policy = policy;
                        node.line = mSearchMap.get(policy);
                        if (node.line != null) {
                            mSearchLines.add(node);
                        }
                    }
                    // 对情况进行判断,若存在距离相同的路线,去掉不必要的路线选择
                    for (int i = 0; i < mSearchLines.size(); i++) {
                        // Removes later entries whose distance equals an earlier one, and steps j
                        // back after each removal so the element that shifted into place is
                        // checked. For example, distances 5000, 5200, 5000, 5200 reduce to 5000,
                        // 5200, keeping the first policy for each distance.
                        for (int j = i + 1; j < mSearchLines.size(); j++) {
                            if (mSearchLines.get(j).line.distance
                                    == mSearchLines.get(i).line.distance) {
                                mSearchLines.remove(j);
                                --j;
                            }
                        }
                    }

                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            // The screen was left before the plans came back.
                            if (mMapManager == null) {
                                return;
                            }
                            if (mBlockDialog.isShowing()) {
                                mBlockDialog.dismiss();
                            }

                            // Draws the start and end markers, then the lines with time-first
                            // highlighted, which matches mChoosePolicy's initial value.
                            showStartAndEndLocation();
                            showResultRouteInfo(RoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
                            // Clearing the latch here, on the main thread, lets searchLine run
                            // again.
                            mCountDownLatch = null;
                        }
                    });
                } else {
                    // No plan was requested: the wait ends with no route.
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapManager != null && mBlockDialog.isShowing()) {
                                mBlockDialog.dismiss();
                            }
                            mCountDownLatch = null;
                        }
                    });
                }
            } catch (InterruptedException e) {
            }
        }
    }

    private void showResultRouteInfo(int choose_policy) {
        // Old lines are removed first, so each call redraws from scratch; with no routes the map
        // is left without any line.
        mMapManager.clearLine();
        if (mSearchLines.isEmpty()) {
            return;
        }
        // The divider is shown only when there are three or more routes.
        if (mSearchLines.size() < 3) {
            ViewUtils.gone(mVerticalLine);
        } else {
            ViewUtils.visible(mVerticalLine);
        }
        View[] layouts = {mFirstView, mSecondView, mThirdView};
        TextView[] names = {mFirstName, mSecondName, mThirdName};
        TextView[] times = {mFirstTime, mSecondTime, mThirdTime};
        TextView[] distances = {mFirstDistance, mSecondDistance, mThirdDistance};
        // All three panels are hidden first and only the ones filled below are shown again, so
        // panels left over from a longer earlier list disappear.
        ViewUtils.gone(layouts);

        // Stays 0 when no shown entry has choose_policy, so in that case the first entry's line is
        // drawn as the main one.
        int chosenIndex = 0;
        if (mSearchLines.size() == 1) {
            // 显示单条路线
            ViewUtils.gone(mMoreRouteLayout);
            ViewUtils.visible(mSingleRouteLayout);
            mSingleRouteTime.setText(TimeUtils.getNaviDisplayTime(mSearchLines.get(0).line.time));
            mSingleRouteDis.setText(DistanceUtils
                    .getNaviDistance(mSearchLines.get(0).line.distance));
            mSingleTactics.setText(getPolicyName(mSearchLines.get(0).policy));
        } else {
            ViewUtils.gone(mSingleRouteLayout);
            ViewUtils.visible(mMoreRouteLayout);
            // Only three panels exist, so a fourth distinct route is not listed.
            for (int i = 0; i < mSearchLines.size() && i < 3; i++) {
                names[i].setText(getPolicyName(mSearchLines.get(i).policy));
                times[i].setText(TimeUtils.getNaviDisplayTime(mSearchLines.get(i).line.time));
                distances[i].setText(DistanceUtils.getNaviDistance(mSearchLines.get(i).line
                        .distance));
                // Stores the policy for the click listener to parse back.
                layouts[i].setContentDescription("" + mSearchLines.get(i).policy);
                if (mSearchLines.get(i).policy == choose_policy) {
                    layouts[i].setBackgroundResource(R.drawable.navi_route_choosed_background);
                    names[i].setTextColor(getResources().getColor(R.color.white));
                    times[i].setTextColor(getResources().getColor(R.color.white));
                    distances[i].setTextColor(getResources().getColor(R.color.white));
                    chosenIndex = i;
                } else {
                    layouts[i].setBackgroundColor(getResources().getColor(R.color.white));
                    // Unchosen routes are drawn first in the not-selected color, so the chosen
                    // line drawn after them sits on top.
                    KartorMapLineOptions polyline = new KartorMapLineOptions();
                    polyline.points(mSearchLines.get(i).line.line)
                            .color(getResources().getColor(R.color.not_selected_color))
                            .width(12).strokeColor(getResources().getColor(R.color.blue_99c7ea));
                    mMapManager.drawLine(polyline);
                    names[i].setTextColor(getResources().getColor(R.color.black_666));
                    times[i].setTextColor(getResources().getColor(R.color.black_666));
                    distances[i].setTextColor(getResources().getColor(R.color.black_666));
                }
                ViewUtils.visible(layouts[i]);
            }
        }
        // The chosen line uses the map's default color at width 12; in single-route mode it is the
        // only line drawn.
        KartorMapLineOptions polyline = new KartorMapLineOptions();
        polyline.points(mSearchLines.get(chosenIndex).line.line).width(12);
        mMapManager.drawLine(polyline);
    }

    /**
     * Maps a policy constant to its label; any other value gives an empty string.
     */
    private String getPolicyName(int policy) {
        String name = "";
        if (policy == RoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST) {
            name = getString(R.string.time_first);
        } else if (policy == RoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST) {
            name = getString(R.string.distance_first);
        } else if (policy == RoutePlanOption.ROUTE_PLAN_POLICY_AVOID_JAM) {
            name = getString(R.string.avoid_jam);
        } else if (policy == RoutePlanOption.ROUTE_PLAN_POLICY_FEE_FIRST) {
            name = getString(R.string.fee_first);
        }
        return name;
    }

    private void showStartAndEndLocation() {
        // clear existing map marker;
        mMapManager.clearMapMarkers();

        // Start and end get separate icons. Because markers are cleared first, repeated calls
        // replace the markers instead of stacking them.
        KartorMapMarker startMarker = new KartorMapMarker();
        startMarker.setMarkerSrcId(R.drawable.a_icon);
        startMarker.setLatLng(mStartLoc);
        mMapManager.addOverlayItem(startMarker);

        KartorMapMarker endMarker = new KartorMapMarker();
        endMarker.setMarkerSrcId(R.drawable.b_icon);
        endMarker.setLatLng(mEndLoc);
        mMapManager.addOverlayItem(endMarker);
    }

    @OnClick(R.id.start_navi)
    void startNavi() {
        // Uses the endpoints from the intent, not myLocation, and converts the chosen route policy
        // into the navigator's policy form.
        KartorMapNavigation.startBaiduNavi(mActivity, mStartLoc, mEndLoc,
                RoutePlanOption.toNaviPolicy(mChoosePolicy));
    }

    @OnClick(R.id.loc_self)
    void locMyself(){
        // Does nothing until the map has a current location.
        if(mMapManager.getCurrLocation()!=null){
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    /**
     * Pairs one route plan with the policy that produced it.
     */
    public static class SearchRouteResult {
        public RoutePlanLine line;
        int policy;
    }


}
