/*
 * Shows a car's event list under three header views, loading it page by page from CarWebService
 * and covering the screen with a start-event popup until the server reports events as open. Each
 * load starts in requestData, whose callback hands the result to successRequest. That method
 * advances pageNumber, merges events in parseEvent, feeds the adapter and refreshes the headers
 * through setActivityView. A shared-preferences refresh flag decides whether onResume reloads from
 * page 1: getParameter and a successful startEvent raise it, and each load reaching successRequest
 * lowers it. Pulling past the list's end requests the next page, while starting events first
 * checks the car's profile in requestCarData.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.SetOpenEventsTask;
import cn.cstonline.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarEventActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener,
        ViewTipModule.Callback {

    String mCarId; //车辆Id
    /**
     * Next page to request. It starts at 1 and goes up by one only in successRequest. initSetting
     * resets it to 1 when the refresh flag is up, and CarMileHeader resets it after a mileage
     * save. A failed load leaves it unchanged, so the next pull asks for the same page again.
     */
    public int pageNumber = 1;
    public int pageSize = 50;
    /**
     * True while the latest request is for page 2 or later; parseEvent then merges instead of
     * replacing, and initListView skips its reveal.
     */
    private boolean isLoadMore = false;

    @InjectView(R.id.car_account_list_lv)
    PullToRefreshListView listView;
    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.header_left_text)
    TextView mBackView;

    private ViewTipModule mViewTipModule;
    public PopStartEvent popEvent;
    private CarEventListAdapter eventListAdapter;
    private CarHeader mCarHeader;
    private CarTargetHeader mCarTargetHeader;
    private CarMileHeader mCarMileHeader;
    /**
     * Created by PopStartEvent's constructor, not here; show, close and onDestroy all work through
     * this field.
     */
    private PopupWindow mPopupWindow;
    /**
     * The one list instance returned to the adapter on every load; parseEvent changes it in place
     * and getEvent searches it.
     */
    private List<CarEventTask.ResJO.Event> mEventList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_event_act);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.car_account_title));
        setHeaderRightImageBtn(R.drawable.head_setting_btn);
        // getParameter raises the refresh flag before the first onResume, so initSetting's check
        // there loads page 1 when the screen opens.
        getParameter();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSetting();
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        SharedPreferencesUtils.setEventRefresh(this, true);
    }

    private void init() {
        initView();
        setAdapter();
    }

    @Override
    public void getData() {
        // Retry loads the page that failed: page 1 when none has loaded yet, otherwise the next
        // page (the refresh flag, which initSetting reads, is down once page 1 has loaded).
        requestData(pageNumber);
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, listView, this);
        mViewTipModule.showLoadingState();
        // PopStartEvent reads mBackView's text, so it must be built after ButterKnife.inject in
        // onCreate has bound the views.
        popEvent = new PopStartEvent(this);
        mCarHeader = new CarHeader(this);
        // All headers and the footer are added here, before init calls setAdapter, which ListView
        // required before Android 4.4.
        listView.getRefreshListView().addHeaderView(mCarHeader.layout);
        mCarTargetHeader = new CarTargetHeader(this, mCarId);
        listView.getRefreshListView().addHeaderView(mCarTargetHeader.layout);
        mCarMileHeader = new CarMileHeader(this, mCarId);
        listView.getRefreshListView().addHeaderView(mCarMileHeader.layout);
        View footView = LayoutInflater.from(this).inflate(R.layout.car_event_list_item_foot, null);
        listView.getRefreshListView().addFooterView(footView);
        // Only pulling past the bottom triggers onRefresh, making it a load-more gesture;
        // reloading from page 1 goes through initSetting instead.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
    }

    private void setActivityView(CarEventTask.ResJO.ResultItem result) {
        initMaskView(result);
        mCarHeader.setView(result);
        mCarTargetHeader.setView(result.page0);
        mCarMileHeader.setView(result);
        eventListAdapter.notifyDataSetChanged();
    }

    public void initMaskView(CarEventTask.ResJO.ResultItem result) {
        // An open result hides the popup and reveals the list; any other value puts the
        // full-screen start-event popup over the activity.
        if (result.open == Constant.OPEN_OK) {
            popEvent.close();
            initListView();
        } else {
            popEvent.show();
        }
    }

    private void initSetting() {
        // When the flag is down, pageNumber and the shown list stay as they are, so returning to
        // the screen keeps the pages already loaded.
        pageNumber = SharedPreferencesUtils.getEventReFresh(this) ? 1 : pageNumber;
        if (SharedPreferencesUtils.getEventReFresh(this)) {//是否刷新
            isLoadMore = false;
            requestData(pageNumber);
        }
    }

    private void initListView() {
        // Only a first-page load reveals the list, and only while it is hidden, so later pages
        // don't replay the fade-in.
        if (!isLoadMore && !listView.getRefreshListView().isShown()) {
            listView.getRefreshListView().setVisibility(View.VISIBLE);
            listView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.pop_fade_in));
        }
    }

    @OnClick(R.id.header_right_img)
    public void goSetting() {
        StatisticsUtils.onEvent(mActivity, "main_event_set");
        ActivityNav.car().startSetCarEventsActivity(mActivity, mCarId, mPageInfo);
    }

    private void setAdapter() {
        mEventList = new ArrayList<>();
        eventListAdapter = new CarEventListAdapter(this);
        listView.getRefreshListView().setAdapter(eventListAdapter);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // pageNumber already points past the last loaded page, e.g. 2 after the first load, so
        // requestData(2) sets isLoadMore and the results are appended.
        requestData(pageNumber);
    }

    private void successRequest(CarEventTask.ResJO.ResultItem resultItem) {
        // Only successes reach here, so a failed page is never skipped.
        ++pageNumber;
        mViewTipModule.showSuccessState();
        SharedPreferencesUtils.setEventRefresh(this, false); //刷新成功刷新数据
        // The adapter receives the merged list here, before setActivityView calls
        // notifyDataSetChanged.
        eventListAdapter.setResultData(resultItem, parseEvent(resultItem.event));
        setActivityView(resultItem);
        listView.onRefreshComplete();
    }

    private List<CarEventTask.ResJO.Event> parseEvent(List<CarEventTask.ResJO.Event> newList) {
        if (newList == null) {
            // A missing event list yields a fresh empty list and leaves mEventList untouched.
            return new ArrayList<>();
        } else if (isLoadMore) {
            if (mEventList != null && mEventList.size() > 0) {
                // Example: eids a and b are loaded and page 2 returns b and c. The list becomes a,
                // b, b, c, and then remove drops one element equal to the new b, leaving three
                // entries. Only ids loaded before this page are checked, so two events sharing an
                // eid within one page both stay.
                List<String> idList = new ArrayList<>();
                for (CarEventTask.ResJO.Event ev : mEventList) {
                    if (ev != null) idList.add(ev.eid);
                }
                mEventList.addAll(newList);
                for (CarEventTask.ResJO.Event ev : newList) {
                    if (ev != null && idList.contains(ev.eid)) {
                        mEventList.remove(ev);
                    }
                }
            } else {
                mEventList.addAll(newList);
            }
        } else {
            // A page-1 load empties and refills the same instance rather than making a new list.
            mEventList.clear();
            mEventList.addAll(newList);
        }
        return mEventList;
    }

    /**
     * Returns the first loaded event of the given type whose status is TYPE_STATUS_2, or null when
     * none matches or nothing has loaded.
     */
    public CarEventTask.ResJO.Event getEvent(int type) {
        if (mEventList != null) {
            for (CarEventTask.ResJO.Event ev : mEventList) {
                if (ev != null && ev.type == type && ev.status == Constant.TYPE_STATUS_2) {
                    return ev;
                }
            }
        }
        return null;
    }

    public void requestData(int pageNumber) {
        // Set before the request so that parseEvent and initListView, which run from the callback,
        // know whether this is a first page.
        isLoadMore = pageNumber > 1;
        CarWebService.getInstance().getCarEventList(true, mCarId, pageNumber, pageSize,
                new MyAppServerGetTaskCallback<CarEventTask.QueryParams, CarEventTask.ResJO>() {

                    @Override
                    public void onSuccess(CarEventTask.QueryParams queryParams, Void aVoid, CarEventTask.ResJO resJO) {
                        // A reply without a result is shown the same way as a server failure, code
                        // 1001, while thrown errors show 1002. Every path ends with
                        // onRefreshComplete so the pull indicator stops.
                        if (resJO != null && resJO.result != null) {
                            successRequest(resJO.result);
                        } else {
                            mViewTipModule.showFailState("1001");
                            listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(CarEventTask.QueryParams queryParams, Void aVoid, CarEventTask.ResJO resJO) {
                        mViewTipModule.showFailState("1001");
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("1002");
                        listView.onRefreshComplete();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports false once the activity is destroyed, so the response can be
                        // dropped instead of updating its views.
                        return !isDestroyedCompat();
                    }
                });
    }

    public void requestCarData() {
        // Each callback path of this request dismisses the dialog.
        mBlockDialog.show();
        AppServerCarService.getInstance().getUserCarDetail(true, mCarId,
                new BaseTaskCallback<CarEntity, Integer>() {

                    @Override
                    public void onSuccess(CarEntity result) {
                        mBlockDialog.dismiss();
                        // A null car entity only closes the dialog; nothing further happens.
                        if (result != null) {
                            // Only a profile with all five fields filled goes straight to enabling
                            // events; otherwise the user is sent to complete it first.
                            if (verify(result)) { //验证用户车辆信息
                                startEvent();
                            } else {
                                ActivityNav.car().startEventsCompleteInfoActivity(CarEventActivity.this, result, mPageInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer responseCode) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void startEvent() {
        CarWebService.getInstance().setOpenGreatEvent(true, mCarId, new MyAppServerTaskCallback<SetOpenEventsTask.QueryParams, SetOpenEventsTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(SetOpenEventsTask.QueryParams queryParams, SetOpenEventsTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                // Raising the flag makes initSetting reload page 1; once that result reports
                // events open, initMaskView closes the popup.
                SharedPreferencesUtils.setEventRefresh(mActivity, true); //刷新数据
                initSetting();
                ToastUtils.show(mActivity, getString(R.string.event_start_sucess));
            }

            @Override
            public void onFailure(SetOpenEventsTask.QueryParams queryParams, SetOpenEventsTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, getString(R.string.event_start_failure));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, getString(R.string.event_start_failure));
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * @param result 用户资料
     *               用户是否完善资料
     */
    public boolean verify(CarEntity result) {
        // Checks every field without stopping early; a single blank value, e.g. an empty insure
        // string, makes the result false.
        boolean isAll = true;
        String totalMile = result.getTotalMile();
        String maintainMile = result.getMaintainMile();
        String mmile = result.getMmile();
        String register = result.getRegister();//第一次注册
        String insure = result.getInsure();//保险
        String[] strs = {totalMile, maintainMile, mmile, register, insure};
        for (int i = 0; i < strs.length; i++) {
            if (MyTextUtils.isBlank(strs[i])) {
                isAll = false;
            }
        }
        return isAll;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a popup that is still showing from outliving the activity's
        // window.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Full-screen overlay with its own header that asks the user to start events. It shares the
     * activity's mPopupWindow and calls back into the activity to send the request or to finish.
     */
    public class PopStartEvent {
        public View layout;

        public PopStartEvent(Activity activity) {
            layout = LayoutInflater.from(activity).inflate(R.layout.car_event_start_event, null);
            ButterKnife.inject(this, layout);
            TextView backView = (TextView) layout.findViewById(R.id.header_left_text);
            backView.setVisibility(View.VISIBLE);
            // Copies the activity's back label, falling back to the generic back string when that
            // label is blank.
            String backName = mBackView.getText().toString();
            if (MyTextUtils.isBlank(backName)) {
                backView.setText(R.string.back);
            } else {
                backView.setText(backName);
            }
            TextView title = (TextView) layout.findViewById(R.id.header_title);
            title.setText(R.string.car_account_title);
            // The last argument makes the popup non-focusable.
            mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        }

        public void show() {
            if (mPopupWindow != null && !mPopupWindow.isShowing()) {
                // Anchored to the decor view; at MATCH_PARENT size it covers the whole activity.
                mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }

        public void close() {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        @OnClick(R.id.button_event_start)
        public void start() {
            StatisticsUtils.onEvent(mActivity, "main_event_enter");
            if (mPopupWindow != null) {
                requestCarData();
            }
        }

        @OnClick({R.id.header_left_text})
        public void finishThis() {
            finish();
        }
    }
}
