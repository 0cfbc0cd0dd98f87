/*
 * Shows the screen for picking a navigation destination as one list: a most-used header, a
 * home-and-company row, saved and recommended places capped by a server limit, a recent-search
 * header, local search history and a clear row. onStart fetches the address list from the web
 * service. On success, addData rebuilds mList in that order and searchRouteTime estimates travel
 * times to home and company from the device location, which the callback set up in initMap keeps
 * current. Route results are written into the home-and-company row at index 1, and only that row
 * is refreshed. Tapping a place starts navigation from the current fix, and the voice button shows
 * a voice fragment over the content.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.KartorMapLocationSimplify;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.KartorSearch;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择导航目的地页面
 */
public class NavigationDestListActivity extends BaseActivity
        implements OnSwitchFragmentListener, RecyclerItemClickListener {

    /**
     * Shares mList with this activity, so every change to mList has to be followed by a notify
     * call on this adapter.
     */
    private NavigationDestListAdapter mListAdapter = null;
    /**
     * Mixed row objects in the order addData sets; once addData has run, index 1 holds the
     * HomeAndCompEntity.
     */
    private List<Object> mList = new ArrayList<>();
    private NaviAddrInfo mHomeInfo;
    private NaviAddrInfo mCompInfo;
    /**
     * Travel-time labels for the home and company rows: null until searchRouteTime fills them, and
     * reset to null on every successful reload.
     */
    private String mToHomeTime;
    private String mToCompTime;
    private ArrayList<NaviAddrInfo> mCommon;
    private ArrayList<NaviAddrInfo> mRecommend;
    /**
     * Server cap on the favorite rows that addFavoriteAddr takes from mCommon and mRecommend
     * together; 0 until the first successful load.
     */
    private int mMaxNum = 0;

    @InjectView(R.id.search_btn)
    TextView mSearchBtn;
    @InjectView(R.id.search_input)
    EditText mSearchFilterView;
    @InjectView(R.id.recording_btn)
    View mVoiceBtn;
    @InjectView(R.id.search_back)
    TextView mBack;

    @InjectView(R.id.content_list)
    RecyclerView mContentRecycler;

    @InjectView(R.id.content_layout)
    ViewGroup mContentLayout;

    private ViewTipModule mTipModule = null;

    KartorMapLocationSimplify mLocationClient;

    /**
     * Last fix kept from the location callback and the start point for route times and
     * home/company navigation; null before the first fix.
     */
    private KartorMapLatLng myLocation;

    private String mCid;

    private NavVoiceFragment mNavVoiceFragment;

    public static Intent newIntent(Context context, PageInfo pageInfo) {
        Intent i = new Intent(context, NavigationDestListActivity.class);
        i.putExtra("pageInfo", pageInfo);
        return i;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first so the views that ButterKnife injects exist before initData and
        // initRecycler use them.
        initView();
        initMap();
        initData(savedInstanceState);
        initRecycler();

    }

    /**
     * Reloads the address list on every start, including returns from other pages, not only when
     * the activity is created.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getNaviAddrList();
    }

    private void initView() {
        setContentView(R.layout.activity_navi_confirm_dest);
        ButterKnife.inject(this);
        initSearchLayout();
    }

    private void initSearchLayout() {
        ViewUtils.visible(mBack, mVoiceBtn);
        mSearchFilterView.setHint("搜索地点");
        // Not focusable, so the field never takes typing here; a tap goes to toInputDest, which
        // opens a separate input page.
        mSearchFilterView.setFocusable(false);
    }

    private void initData(final Bundle savedInstanceState) {
        mCid = IntentExtra.getCarId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        // The tip module swaps loading, fail and empty views over the content layout, and its
        // retry callback calls getNaviAddrList again.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mContentRecycler, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getNaviAddrList();
            }
        });
    }

    private void initRecycler() {
        mList.clear();
        mListAdapter = new NavigationDestListAdapter(mActivity, mList, this);
        // Row views ask this for the start point when clicked, so they get the newest fix; it
        // returns null until the first fix arrives.
        mListAdapter.setGetStartPointListener(new PoiSearchView.GetStartPointListener() {
            @Override
            public KartorMapLatLng getStart() {
                return myLocation;
            }
        });
        mContentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mContentRecycler.setAdapter(mListAdapter);
    }

    private void initMap() {
        mLocationClient = new KartorMapLocationSimplify(getApplicationContext());
        mLocationClient.addMyLocationCallback(
                new KartorMapLocationSimplify.OnMyLocationLoadedListener() {
                    @Override
                    public void onGetMyLocation(
                            KartorMapLocationSimplify.KartorLocation currDeviceLocation) {

                        // Route times are redone only on the first fix or after moving more than
                        // 300 m from the last kept point. The distance is truncated to int, so a
                        // 300.9 m move counts as 300 and only updates myLocation.
                        if (myLocation == null || ((int) KartorMapUtils
                                .getDistance(myLocation, currDeviceLocation.location))
                                > 300) {
                            myLocation = currDeviceLocation.location;
                            searchRouteTime();
                        } else {
                            myLocation = currDeviceLocation.location;
                        }
                    }
                });
        mLocationClient.startLocate();
    }

    private void addSearchHistory() {
        final List<NaviAddrInfo> addrInfos =
                NavSearchHistoryController.getSearchHistoryList(mActivity);
        // With history, the entries are followed by a clear row in its clearable state; with null
        // or empty history, only a ClearSearchEntity marked empty is added, which the clear row
        // shows as not clearable.
        if (addrInfos != null && !addrInfos.isEmpty()) {
            mList.addAll(addrInfos);
            mList.add(new ClearSearchEntity(false));
        } else {
            mList.add(new ClearSearchEntity(true));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the global event bus only when registered, then stops location updates
        // before the activity goes away.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        mLocationClient.stopLocate();
        super.onDestroy();
    }

    @Override
    public void switchToNearFragment(String query) {
    }

    @Override
    public void switchToKPlayFragment() {
    }

    @Override
    public void switchToMapFragment() {
    }

    @Override
    public void switchToVoiceFragment() {
        // Created lazily and reused: the first call adds it into fragemnt_content, and later calls
        // only show it again.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }
        // No transaction is committed while the activity is finishing.
        if (!isFinishing()) {
            mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCid,
                    1, -1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (!mNavVoiceFragment.isAdded()) {
                transaction.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                transaction.show(mNavVoiceFragment);
            }
            transaction.commit();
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
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Hides rather than removes, so the next switchToVoiceFragment shows the same instance
            // again.
            transaction.hide(mNavVoiceFragment);
            transaction.commit();
        }
    }

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        switchToVoiceFragment();
    }

    @OnClick(R.id.search_back)
    void backUp() {
        finish();
    }

    @OnClick(R.id.search_input)
    void toInputDest() {
        ActivityNav.car().startNaviInputDest(mActivity, mCid, "", "", 1, ((BaseActivity) mActivity).getPageInfo());
    }

    private void getNaviAddrList() {
        // Shows the loading state before each request; the success, failure and error callbacks
        // each replace it.
        mTipModule.showLoadingState();
        CarWebService.getInstance().getNaviAddrList(true, mCid,
                new MyAppServerGetTaskCallback<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetNaviAddrListTask.QueryParams queryParams, Void task,
                                          GetNaviAddrListTask.ResJO resJO) {
                        mTipModule.showSuccessState();

                        // A success callback whose body reports failure or carries no result still
                        // shows the success state and keeps the old list.
                        if (resJO.isSuccess() && resJO.result != null) {
                            mHomeInfo = resJO.result.home;
                            mCompInfo = resJO.result.company;
                            mCommon = resJO.result.common;
                            mRecommend = resJO.result.recommend;
                            mMaxNum = resJO.result.maxNum;

                            // Old times are cleared before the rebuild so the row shows no stale
                            // estimate; searchRouteTime then fills them again if a fix exists.
                            mToHomeTime = null;
                            mToCompTime = null;
                            addData();
                            searchRouteTime();
                        }
                    }

                    @Override
                    public void onFailure(GetNaviAddrListTask.QueryParams queryParams, Void task,
                                          GetNaviAddrListTask.ResJO resJO) {
                        // On failure the content gives way to an empty view with a retry button.
                        mTipModule.changeToEmpty();
                        mTipModule.loadFailedWithButton(R.drawable.tip_no_data_cry,
                                R.string.load_data_fail);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        mTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * mMaxNum caps common and recommended rows together, with common rows first. For example, with
     * a cap of 5, 3 common and 4 recommended places, all 3 common rows are added, num becomes 2,
     * and then the first 2 recommended rows follow. With 6 common places, the first 5 are added
     * and the early return skips recommended ones.
     */
    private void addFavoriteAddr() {
        int num = mMaxNum;
        if (mCommon != null) {
            if (num < mCommon.size()) {
                for (int i = 0; i < num; i++) {
                    mList.add(mCommon.get(i));
                }
                return;
            }
            mList.addAll(mCommon);
            num -= mCommon.size();
        }
        if (mRecommend != null) {
            // num can be 0 here when the common rows filled the cap exactly, and then the else
            // loop adds no recommended row.
            if (num >= mRecommend.size()) {
                mList.addAll(mRecommend);
            } else {
                for (int i = 0; i < num; i++) {
                    mList.add(mRecommend.get(i));
                }
            }
        }
    }

    private void clearSearchHistory() {
        // Clears the stored history, then rebuilds the whole list, so the clear row switches to
        // its empty state.
        NavSearchHistoryController.clearHistoryList(mActivity);
        addData();
    }

    private void addData() {
        // Rebuilt from scratch each time; this order fixes index 1 as the home-and-company row
        // that updateHomeAndCompView edits in place.
        mList.clear();
        mList.add(new MostUsedHeaderEntity(mCid));
        // Takes whatever times are stored now; later route results update this entity in place
        // rather than rebuilding the list.
        mList.add(new HomeAndCompEntity(mHomeInfo, mCompInfo, mToHomeTime, mToCompTime, mCid));
        addFavoriteAddr();
        mList.add(new RecentSearchHeaderEntity());
        addSearchHistory();
        mListAdapter.notifyDataSetChanged();
    }

    private void searchRouteTime() {
        // Needs a fix and at least one of home or company; otherwise nothing is computed and the
        // labels stay as they are.
        if (myLocation != null
                && (mHomeInfo != null || mCompInfo != null)) {
            if (mHomeInfo != null) {
                int distance = (int) KartorMapUtils.getDistance(
                        new KartorMapLatLng(myLocation.lat, myLocation.lng),
                        new KartorMapLatLng(mHomeInfo.lat, mHomeInfo.lng));
                // Within 300 m the label is set to the near text at once and no route search is
                // made.
                if (distance <= 300) {
                    mToHomeTime = getString(R.string.just_near);
                } else {
                    // Each search is destroyed in its own callback after use, or straight away
                    // when the request cannot be sent.
                    final KartorSearch homeSearch = new KartorSearch();
                    homeSearch.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
                        @Override
                        public void onRoutePlanSearch(RoutePlanLine line) {
                            // A null route leaves the previous label in place.
                            if (line != null) {
                                mToHomeTime = getString(R.string.forecast_time,
                                        TimeUtils.getNaviDisplayTime(line.time));
                                updateHomeAndCompView();
                            }
                            homeSearch.destroy();
                        }
                    });
                    RoutePlanOption homeOption = new RoutePlanOption();
                    homeOption.setFrom(new KartorMapLatLng(myLocation.lat, myLocation.lng));
                    homeOption.setTo(new KartorMapLatLng(mHomeInfo.lat, mHomeInfo.lng));
                    homeOption.setPolicy(RoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
                    if (!homeSearch.requestRoutePlan(homeOption)) {
                        homeSearch.destroy();
                    }
                }
            }

            if (mCompInfo != null) {
                int distance = (int) KartorMapUtils.getDistance(
                        new KartorMapLatLng(myLocation.lat, myLocation.lng),
                        new KartorMapLatLng(mCompInfo.lat, mCompInfo.lng));
                if (distance <= 300) {
                    mToCompTime = getString(R.string.just_near);
                } else {
                    final KartorSearch compSearch = new KartorSearch();
                    compSearch.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
                        @Override
                        public void onRoutePlanSearch(RoutePlanLine line) {
                            if (line != null) {
                                mToCompTime = getString(R.string.forecast_time,
                                        TimeUtils.getNaviDisplayTime(line.time));
                                updateHomeAndCompView();
                            }
                            compSearch.destroy();
                        }
                    });
                    RoutePlanOption compOption = new RoutePlanOption();
                    compOption.setFrom(new KartorMapLatLng(myLocation.lat, myLocation.lng));
                    compOption.setTo(new KartorMapLatLng(mCompInfo.lat, mCompInfo.lng));
                    compOption.setPolicy(RoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
                    if (!compSearch.requestRoutePlan(compOption)) {
                        compSearch.destroy();
                    }
                }
            }

            // Pushes any near labels set above; remote results push their own update when they
            // arrive, which can be after this call.
            updateHomeAndCompView();
        }
    }

    private void updateHomeAndCompView() {
        // Skips the update until addData has built the list; once built, the list has at least
        // four rows, with the HomeAndCompEntity at index 1.
        if (mList.size() > 2) {
            final HomeAndCompEntity entity = (HomeAndCompEntity) mList.get(1);
            entity.toHomeTime = mToHomeTime;
            entity.toCompTime = mToCompTime;
            mListAdapter.notifyItemChanged(1);
        }

    }

    @Override
    public void onRecyclerItemClick(int pos) {
        // Positions past the end of the list are ignored.
        if (mList != null && mList.size() > pos) {
            final Object item = mList.get(pos);
            if (item instanceof ClearSearchEntity) {
                clearSearchHistory();
            } else if (item instanceof NaviAddrInfo) {
                final NaviAddrInfo entity = (NaviAddrInfo) item;
                final KartorMapLocationSimplify.KartorLocation currDeviceLocation =
                        mLocationClient.getCurrDeviceLocation();
                // Starts from the location client's current device fix, not from myLocation, and
                // does nothing when there is no fix yet.
                if (currDeviceLocation != null && currDeviceLocation.location != null) {
                    // Places not in Baidu coordinates (gpsType 2) are GPS ones, as in the most-used list.
                    KartorMapLatLng end = new KartorMapLatLng(entity.lat, entity.lng);
                    if (entity.gpsType != 2) {
                        KartorMapUtils.coordinateFromWgs84ToBaidu(end);
                    }
                    KartorMapNavigation.startBaiduNavi(mActivity, mLocationClient
                            .getCurrDeviceLocation().location, end);
                }
            }
        }
    }
}
