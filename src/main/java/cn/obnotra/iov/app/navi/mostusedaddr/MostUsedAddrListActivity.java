/*
 * Shows a car's saved home and company addresses, its common addresses, and up to three
 * recommended places, and lets the user open, add or delete them. Each time the screen starts, and
 * after any add or delete finishes, getNaviAddrList fetches all four sets from the web service.
 * The success path fills the home and company rows and rebuilds mList with the common entries. It
 * then reverse-geocodes the recommendations, which append a header and their rows as each lookup
 * returns. mList and isAddTitle are shared between that refresh and the later callbacks. onCreate
 * must run initView, initData and initRecycler, in that order, before onStart triggers the first
 * fetch.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.discovery.util.LocationUtil;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.cstonline.kartor3.R;

import com.cqsijian.android.geocoding.addressloader.AddressLoader;
import com.cqsijian.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cqsijian.android.geocoding.addressloader.TextAware;
import com.cqsijian.android.geocoding.addressloader.assist.FailReason;
import com.cqsijian.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cqsijian.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cqsijian.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class MostUsedAddrListActivity extends BaseActivity {
    public static final int GPS_TYPE = 1;
    /**
     * Value of NaviAddrInfo.gpsType meaning the coordinates are already in the Baidu system;
     * getBaiduAddressInfo converts any other value from WGS84.
     */
    public static final int BAIDU_TYPE = 2;

    /**
     * Delete types passed as delType to NaviUtils.delNaviAddr: the home row, the company row, and
     * an entry of the common list.
     */
    public static final int DELETE_HOME = 0;
    public static final int DELETE_COMPANY = 1;
    public static final int DELETE_MOST_USE_ADDRESS = 2;

    @InjectView(R.id.home)
    TextView mHomeTv;
    @InjectView(R.id.company)
    TextView mCompTv;
    @InjectView(R.id.home_view)
    View mHomeView;
    @InjectView(R.id.comp_view)
    View mCompView;
    @InjectView(R.id.home_delete_btn)
    View mDelHomeBtn;
    @InjectView(R.id.comp_delete_btn)
    View mDelCompBtn;

    @InjectView(R.id.content_list)
    RecyclerView mContentRecycler;
    @InjectView(R.id.content_layout)
    ViewGroup mContentLayout;

    /**
     * Latest home and company entries from the server; either may be null when none is set. The
     * click handlers may fill in their address text after a lookup.
     */
    private NaviAddrInfo mHomeInfo;
    private NaviAddrInfo mCompInfo;
    private LocationUtil mLocationUtil;
    /**
     * Common and recommended address lists from the last successful fetch; either may be null.
     */
    private ArrayList<NaviAddrInfo> mCommon;
    private ArrayList<NaviAddrInfo> mRecommend;

    private String mCid;

    private MostUsedAddrListAdapter mListAdapter = null;
    /**
     * Rows shared with the adapter: MostUsedAddrEntity items plus one MostVisitedHeaderEntity. The
     * list is changed in place and the adapter is then notified.
     */
    private List<Object> mList = new ArrayList<Object>();

    private ViewTipModule mTipModule = null;

    /**
     * Whether the recommendations header is already in mList. It must be reset before each
     * refetch, because addData clears the list and a stale true would leave the new list with no
     * header.
     */
    private boolean isAddTitle = false;

    /**
     * Runs after NaviUtils finishes an add or delete: it resets the header flag and reloads
     * everything so the lists show the change. A failure leaves the screen as it was.
     */
    private NaviUtils.OnOperateCompletedListener mOperateCompletedListener = new NaviUtils.OnOperateCompletedListener() {

        @Override
        public void onCompleted() {
            isAddTitle = false;
            getNaviAddrList();
        }

        @Override
        public void onFailed() {

        }
    };

    /**
     * Action for recommended rows: saves the address for this car through NaviUtils.addNaviAddr.
     * The completion listener then reloads the screen. A null address is ignored.
     */
    private MostUsedAddrEntity.OperateListener mAddListener = new MostUsedAddrEntity.OperateListener() {

        @Override
        public void onOperate(NaviAddrInfo addrInfo) {
            if (addrInfo != null) {
                NaviUtils.addNaviAddr(mActivity, 2, 1, mCid, addrInfo, mOperateCompletedListener);
            }
        }
    };

    /**
     * Action for common rows: asks for confirmation, then deletes the address as a common entry.
     */
    private MostUsedAddrEntity.OperateListener mDelListener = new MostUsedAddrEntity.OperateListener() {

        @Override
        public void onOperate(NaviAddrInfo addrInfo) {
            delAddr(addrInfo, DELETE_MOST_USE_ADDRESS);
        }
    };

    /**
     * Builds the launch intent; the car id stored here is what initData reads back into mCid.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String cid) {
        final Intent intent = new Intent(context, MostUsedAddrListActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, cid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be injected first, because initData hands mContentLayout and mContentRecycler
        // to ViewTipModule. The adapter must also exist before the first fetch in onStart reaches
        // addData.
        initView();
        initData(savedInstanceState);
        initRecycler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetches on every start, so changes made in the set-address or detail pages show when
        // the user comes back. The header flag is reset because addData starts from an empty list.
        isAddTitle = false;
        getNaviAddrList();
    }

    private void initView() {
        // The layout must be set before ButterKnife.inject, or the annotated fields would find no
        // views.
        setContentView(R.layout.activity_navi_most_used_addr);
        bindHeaderView();
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.most_used_address));
        setPageInfoStatic();
        setLeftTitle();
        setRightIcon(R.drawable.public_acount_head_add_btn_selector);
    }

    private void initData(Bundle savedInstanceState) {
        // mCid is sent with every fetch, add and delete, and it is stored in each row entity.
        mCid = IntentExtra.getCarId(getIntent());

        // The block dialog is not cancelable, so it covers the screen until a fetch callback
        // dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);

        mLocationUtil = LocationUtil.getInstance(mActivity);
        mLocationUtil.init();

        // A retry from the tip module reloads the whole page.
        mTipModule = new ViewTipModule(mActivity, mContentLayout, mContentRecycler, false, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getNaviAddrList();
            }
        });
        mTipModule.isClickShowProcess = false;
    }

    private void initRecycler() {
        mList.clear();
        mListAdapter = new MostUsedAddrListAdapter(mActivity, mList);
        mContentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mContentRecycler.setAdapter(mListAdapter);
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
        // Releases the location helper initialized in initData.
        if (mLocationUtil != null) {
            mLocationUtil.release();
        }
        super.onDestroy();
    }

    /**
     * Loads the home, company, common and recommended addresses for mCid. Every outcome dismisses
     * the block dialog. On failure or error, the tip module shows a fail state with a code. Data
     * is applied only when the response reports success and carries a result; otherwise the old
     * values stay.
     */
    private void getNaviAddrList() {
        mBlockDialog.show();
        CarWebService.getInstance().getNaviAddrList(true, mCid, new MyAppServerGetTaskCallback<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO>() {
            @Override
            public void onSuccess(GetNaviAddrListTask.QueryParams params, Void task, GetNaviAddrListTask.ResJO resJo) {
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                mTipModule.showSuccessState();
                // The home and company rows become clickable on any response that reaches
                // onSuccess, even one whose data is not applied.
                mHomeView.setClickable(true);
                mCompView.setClickable(true);

                if (resJo.isSuccess() && resJo.result != null) {
                    // Each field is overwritten, including with null, so a set that is absent in
                    // the response clears the old one here; for example, a null home then shows
                    // the go-setting label.
                    mHomeInfo = resJo.result.home;
                    mCompInfo = resJo.result.company;
                    mCommon = resJo.result.common;
                    mRecommend = resJo.result.recommend;

                    updateHomeAndComp();
                    addData();
                }
            }

            @Override
            public void onFailure(GetNaviAddrListTask.QueryParams params, Void task, GetNaviAddrListTask.ResJO resJo) {
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                mTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable e) {
                if (mBlockDialog.isShowing()) {
                    mBlockDialog.dismiss();
                }
                mTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Fills the home row, then the company row, using three cases. A non-blank address is shown
     * with its delete button. A missing entry, or lat and lng both 0.0, shows the go-setting label
     * and hides delete. Otherwise the WGS84 coordinates are reverse-geocoded, and the row shows
     * the result and its delete button when the lookup completes; a failed lookup leaves the row
     * unchanged.
     */
    private void updateHomeAndComp() {
        if (mHomeInfo != null && MyTextUtils.isNotBlank(mHomeInfo.address)) {
            mHomeTv.setText(mHomeInfo.address);
            ViewUtils.visible(mDelHomeBtn);
        } else {
            if (mHomeInfo == null || (mHomeInfo.lng == 0.0d && mHomeInfo.lat == 0.0d)) {
                mHomeTv.setText(getString(R.string.go_setting));
                ViewUtils.gone(mDelHomeBtn);
            } else {
                AddressLoader.getInstance().loadAddress(mHomeInfo.lat, mHomeInfo.lng, CoordinateType.WGS84_LL, new AddressLoadingListener() {

                    @Override
                    public void onLoadingStarted(double lat, double lng, CoordinateType type, TextAware target) {
                    }

                    @Override
                    public void onLoadingFailed(double lat, double lng, CoordinateType type, TextAware target, FailReason reason) {
                    }

                    @Override
                    public void onLoadingComplete(double lat, double lng, CoordinateType type, TextAware target,
                                                  CharSequence address) {
                        mHomeTv.setText(address);
                        ViewUtils.visible(mDelHomeBtn);
                    }

                    @Override
                    public void onLoadingCancelled(double lat, double lng, CoordinateType type, TextAware target) {
                    }
                });
            }
        }

        // Same three cases as the home row above.
        if (mCompInfo != null && MyTextUtils.isNotBlank(mCompInfo.address)) {
            mCompTv.setText(mCompInfo.address);
            ViewUtils.visible(mDelCompBtn);
        } else {
            if (mCompInfo == null || (mCompInfo.lng == 0.0d && mCompInfo.lat == 0.0d)) {
                mCompTv.setText(getString(R.string.go_setting));
                ViewUtils.gone(mDelCompBtn);
            } else {
                AddressLoader.getInstance().loadAddress(mCompInfo.lat, mCompInfo.lng, CoordinateType.WGS84_LL, new AddressLoadingListener() {

                    @Override
                    public void onLoadingStarted(double lat, double lng, CoordinateType type, TextAware target) {
                    }

                    @Override
                    public void onLoadingFailed(double lat, double lng, CoordinateType type, TextAware target, FailReason reason) {
                    }

                    @Override
                    public void onLoadingComplete(double lat, double lng, CoordinateType type, TextAware target,
                                                  CharSequence address) {
                        mCompTv.setText(address);
                        ViewUtils.visible(mDelCompBtn);
                    }

                    @Override
                    public void onLoadingCancelled(double lat, double lng, CoordinateType type, TextAware target) {
                    }
                });
            }
        }
    }

    /**
     * Rebuilds mList with every common address as a saved entry that carries the delete action. It
     * then starts the lookups for recommendations, whose rows arrive later through
     * getBaiduAddressInfo.
     */
    private void addData() {
        mList.clear();

        if (mCommon != null) {
            int mostCount = mCommon.size();
            for (int i = 0; i < mostCount; i++) {
                mList.add(new MostUsedAddrEntity(mCommon.get(i), true, mCid, mDelListener));
            }
        }
        // The adapter is notified before the lookups start, so common rows appear without waiting
        // for geocoding.
        mListAdapter.notifyDataSetChanged();

        if (mRecommend != null && mRecommend.size() > 0) {
            getBaiduAddressInfo();
        }
    }

    /**
     * Reverse-geocodes at most the first three recommendations in Baidu coordinates. Each one adds
     * a row only when its lookup completes; a failed lookup adds nothing.
     */
    private void getBaiduAddressInfo() {
        int visitedCount;
        if (mRecommend.size() > 3) {
            visitedCount = 3;
        } else {
            visitedCount = mRecommend.size();
        }

        for (int i = 0; i < visitedCount; i++) {
            final NaviAddrInfo info = mRecommend.get(i);

            // 因为百度请求地址坐标系GPS转BAIDU，业务固定传的值为2时为百度坐标系，所以这里gpsType==2时不用转换
            if (info.gpsType != BAIDU_TYPE) {
                // The converted coordinates and gpsType are written back into the NaviAddrInfo
                // itself, so a later pass over the same object skips the conversion.
                KartorMapLatLng mapLatLng = KartorMapUtils.coordinateFromWgs84ToBaidu(new KartorMapLatLng(info.lat, info.lng));
                info.lat = mapLatLng.lat;
                info.lng = mapLatLng.lng;
                info.gpsType = BAIDU_TYPE;
            }
            AddressLoader.getInstance().loadAddress(info.lat, info.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {

                @Override
                public void onLoadingStarted(double lat, double lng, CoordinateType type, TextAware target) {
                }

                @Override
                public void onLoadingFailed(double lat, double lng, CoordinateType type, TextAware target, FailReason reason) {
                }

                @Override
                public void onLoadingComplete(double lat, double lng, CoordinateType type, TextAware target, CharSequence address) {
                    // Builds the geocoder's cache key for these coordinates to read the stored
                    // address record; its city fills cityName and the city code used for requests.
                    String key = MemoryCacheUtil.generateKey(lat, lng, type);

                    GeoCodingAddressDO addressDO = DbHelperGeocodingAddress.getAddress(key);

                    // The header is added only before the first recommendation row, since
                    // isAddTitle stays true until the next refetch.
                    if (!isAddTitle) {
                        mList.add(new MostVisitedHeaderEntity());
                        isAddTitle = true;
                    }
                    // Counts the rows past the common entries, header included, and adds a row
                    // while that count is at most 3. Example: with 2 common entries and the
                    // header, the first recommendation sees 3 - 2 = 1, the second 2 and the third
                    // 3, so all three fit; a fourth would see 4 and be dropped.
                    if (mList.size() - (mCommon == null ? 0 : mCommon.size()) <= 3) { // 头一个是“经常去的地方”
                        // Both address and sub_address get the looked-up text, which the row shows
                        // as its name and sub-address.
                        info.address = String.valueOf(address);
                        info.sub_address = String.valueOf(address);
                        info.cityName = addressDO.addressCity;
                        info.cityCode = CityData.getInstance(mActivity).getCityCodeForNetworkRequest(addressDO.addressCity);
                        // Recommended entries are not favorites, so they carry the add action.
                        mList.add(new MostUsedAddrEntity(info, false, mCid, mAddListener));

                        mListAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadingCancelled(double lat, double lng, CoordinateType type, TextAware target) {
                }
            });
        }
    }

    /**
     * Shows a confirmation dialog. On a BUTTON_NEGATIVE click, it asks NaviUtils to delete
     * addrInfo with the given delete type, and the completion listener then reloads the page. Any
     * other button only closes the dialog.
     */
    private void delAddr(final NaviAddrInfo addrInfo, final int delType) {
        DialogUtils.showAlertDialogChoose(mActivity, "提示", getString(R.string.delete_favorite_notice), getString(R.string.cancle),
                getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which != DialogInterface.BUTTON_NEGATIVE) {
                            return;
                        }

                        // A null entry or a negative id sends no request.
                        if (addrInfo != null && addrInfo.id >= 0L) {
                            NaviUtils.delNaviAddr(mActivity, addrInfo.id, delType, mCid, mOperateCompletedListener);
                        }
                    }
                });
    }

    @OnClick(R.id.home_delete_btn)
    void delHomeAddr() {
        delAddr(mHomeInfo, DELETE_HOME);
    }

    @OnClick(R.id.comp_delete_btn)
    void delCompAddr() {
        delAddr(mCompInfo, DELETE_COMPANY);
    }

    /**
     * With no home entry, or either coordinate at 0, opens the set-address page. With a non-empty
     * address, opens the detail page at once. Otherwise it reverse-geocodes the WGS84 coordinates,
     * stores the text in the entry's address and sub_address, then opens the detail page; a failed
     * lookup opens nothing.
     */
    @OnClick(R.id.home_view)
    void onHomeClick() {
        if (mHomeInfo == null || mHomeInfo.lat == 0 || mHomeInfo.lng == 0) {
            // 设置地址
            ActivityNav.car().startNaviSetAddr(mActivity, mCid, 0, ((BaseActivity) mActivity).getPageInfo());
        } else {
            if (MyTextUtils.isNotEmpty(mHomeInfo.address)) {
                ActivityNav.car().startNaviAddrDetail(mActivity, 0, 1, mHomeInfo, mCid, true, ((BaseActivity) mActivity).getPageInfo());
            } else {
                AddressLoader.getInstance().loadAddress(mHomeInfo.lat, mHomeInfo.lng, CoordinateType.WGS84_LL, new AddressLoadingListener() {

                    @Override
                    public void onLoadingStarted(double lat, double lng, CoordinateType type, TextAware target) {
                    }

                    @Override
                    public void onLoadingFailed(double lat, double lng, CoordinateType type, TextAware target, FailReason reason) {
                    }

                    @Override
                    public void onLoadingComplete(double lat, double lng, CoordinateType type, TextAware target, CharSequence address) {
                        mHomeInfo.address = address.toString();
                        mHomeInfo.sub_address = address.toString();
                        ActivityNav.car().startNaviAddrDetail(mActivity, 0, 1, mHomeInfo, mCid, true, ((BaseActivity) mActivity).getPageInfo());
                    }

                    @Override
                    public void onLoadingCancelled(double lat, double lng, CoordinateType type, TextAware target) {
                    }
                });
            }
        }
    }

    /**
     * Same flow as onHomeClick for the company entry, passing 1 where the home handler passes 0.
     */
    @OnClick(R.id.comp_view)
    void onCompClick() {
        if (mCompInfo == null || mCompInfo.lat == 0 || mCompInfo.lng == 0) {
            // 设置地址
            ActivityNav.car().startNaviSetAddr(mActivity, mCid, 1, ((BaseActivity) mActivity).getPageInfo());
        } else {
            if (MyTextUtils.isNotEmpty(mCompInfo.address)) {
                ActivityNav.car().startNaviAddrDetail(mActivity, 1, 1, mCompInfo, mCid, true, ((BaseActivity) mActivity).getPageInfo());
            } else {
                AddressLoader.getInstance().loadAddress(mCompInfo.lat, mCompInfo.lng, CoordinateType.WGS84_LL, new AddressLoadingListener() {

                    @Override
                    public void onLoadingStarted(double lat, double lng, CoordinateType type, TextAware target) {
                    }

                    @Override
                    public void onLoadingFailed(double lat, double lng, CoordinateType type, TextAware target, FailReason reason) {
                    }

                    @Override
                    public void onLoadingComplete(double lat, double lng, CoordinateType type, TextAware target, CharSequence address) {
                        mCompInfo.address = address.toString();
                        mCompInfo.sub_address = address.toString();
                        ActivityNav.car().startNaviAddrDetail(mActivity, 1, 1, mCompInfo, mCid, true, ((BaseActivity) mActivity).getPageInfo());
                    }

                    @Override
                    public void onLoadingCancelled(double lat, double lng, CoordinateType type, TextAware target) {
                    }
                });
            }
        }
    }

    /**
     * The header's right button opens the set-address page with 2, instead of the 0 and 1 that the
     * home and company rows pass.
     */
    @OnClick(R.id.right_btn)
    void onHeaderRightBth() {
        // 设置地址
        ActivityNav.car().startNaviSetAddr(mActivity, mCid, 2, ((BaseActivity) mActivity).getPageInfo());
    }
}
