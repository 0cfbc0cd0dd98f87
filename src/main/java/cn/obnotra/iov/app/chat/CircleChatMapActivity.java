/*
 * Shows the latest positions of every car in a chat circle on a map and refreshes them every 3
 * seconds while the screen is in the foreground. It also lets the user share one of their own
 * cars' position with the circle for a chosen time. onResume starts a Handler loop that requests
 * the circle's car list; each successful reply rebuilds all markers from scratch, reopens the info
 * window for the car whose title was last shown, and frames the map once. Marker clicks toggle the
 * info window and record its title in mShowPopTitle, which carries the open popup across
 * refreshes. The share button leads from the user's own non-enterprise cars to an action sheet
 * that sends a duration in seconds and reloads the group members on success.
 */
package cn.obnotra.iov.app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetCircleCarListTask;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CircleChatMapActivity extends BaseActivity {
    @InjectView(R.id.header_right_text)
    TextView mHeaderRightTxv;

    /**
     * Circle id taken from the launching intent; every server request and cache lookup here is
     * keyed by it.
     */
    private String mCircleId;
    /**
     * Cars from the latest successful poll; cleared and refilled on each reply, so it never mixes
     * two responses.
     */
    private List<GetCircleCarListTask.ResJO.CarInfo> mCarInfoList = new ArrayList<>();
    /**
     * The circle's cars owned by the current user and not enterprise devices, filled once in
     * onCreate; its size decides what the share button does (none hides it, one opens the time
     * sheet directly, more opens a picker).
     */
    private List<CarInfo> myOwnCarList = new ArrayList<>();
    /**
     * Handle of the last car list request, kept so the next poll can cancel it before starting
     * another.
     */
    private AppServerTaskHandle mTaskHandle;
    /**
     * Set in onPause so the loop stops rescheduling, and cleared again in onResume.
     */
    private boolean isGettingDataStoped; //是否停止获取数据
    private KartorMapManager mMapManager;//地图
    /**
     * Polling loop: each run requests the car list and reposts itself 3000 ms later, so requests
     * go out about every 3 seconds until stopped.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isGettingDataStoped) {
                getCarList();
                isGettingDataStoped = false;
                mHandler.postDelayed(mRunnable, 3000);
            }
        }
    };

    /**
     * Created during activity construction on the main thread, so the runnable and the map updates
     * it triggers run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Last device position reported by the map, null until the first fix; used to center the map,
     * for the my-location button and in the first framing.
     */
    private KartorMapLatLng mDeviceLatLng;
    /**
     * Points of the last refresh's markers, plus the device point if it was added during the first
     * framing; cleared at the start of each refresh.
     */
    private List<KartorMapLatLng> mMapManagerLatLngs = new ArrayList<>();
    /**
     * Markers of the last refresh; the map shows these, and popup toggling works on them.
     */
    private List<KartorMapMarker> mMapManagerMarkers = new ArrayList<>();
    private String mUserId;
    /**
     * Becomes true once the map has been framed around at least two points; after that, refreshes
     * leave the camera wherever the user moved it.
     */
    private boolean hasFramed;
    /**
     * One popup view, inflated in initMap and reused for whichever marker's info window is open.
     */
    private View mPopView = null;
    private TextView mPopInfoTv;
    /**
     * Title of the marker whose info window is open, or null; markers are recreated on every poll,
     * so the popup is carried over by matching this title.
     */
    private String mShowPopTitle;
    /**
     * Created at the end of onCreate, before the first poll in onResume can reach
     * updateCarLocation.
     */
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    /**
     * Kept so the time-sheet buttons can also close the car picker that opened the sheet.
     */
    private AlertDialog carListDialog;
    private ActionSheetDialog chooseDialog;
    private ViewGroup containerView;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_chat_map_activity);
        // Injection must come before getCarDetailInfoListInCircle, which may hide mHeaderRightTxv.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();

        mCircleId = IntentExtra.getGroupId(getIntent());
        mUserId = AppHelper.getInstance().getUserId();
        // Cached group info for this user and circle; its name becomes the screen title.
        GroupInfo groupInfo = AppHelper.getInstance().getGroupData().getGroupInfo(mUserId, mCircleId);
        setHeaderTitle(groupInfo.groupName);
        getCarDetailInfoListInCircle();
        // The map manager must exist before onResume starts polling, since each reply draws on it.
        initMap();
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
    }

    /**
     * Creates the map, wires marker clicks to toggle the popup, records device fixes, and inflates
     * the popup view once.
     */
    private void initMap() {
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager(), false);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() { //点击
            @Override
            public void onMarkerClick(KartorMapMarker mapOverlayItem) {
                // Passing the negation of the marker's shown flag makes a click toggle: the first
                // click opens the window, a second click on the same marker closes it.
                setPopView(mapOverlayItem, !mapOverlayItem.isHasInfoWindowShowed());
            }
        });
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng mapLatLng) {
                mDeviceLatLng = mapLatLng;
            }
        });

        // Inflated without a parent because the map manager hosts it as an info window.
        mPopView = getLayoutInflater().inflate(R.layout.circle_chat_map_car_pop_view, null);
        mPopInfoTv = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);
    }

    /**
     * Reads only the cached group car list, keeps the cars owned by the current user that are not
     * enterprise devices, then sets up or hides the header share button.
     */
    private void getCarDetailInfoListInCircle() {
        List<CarInfo> carDetailInfoList = getAppHelper().getGroupData().getCarListInGroup(getAppHelper().getUserId(), mCircleId, true);
        //get I own cars
        if (carDetailInfoList != null && carDetailInfoList.size() > 0) {
            for (int i = 0; i < carDetailInfoList.size(); i++) {
                CarInfo info = carDetailInfoList.get(i);
                if (info.isMyCar(getAppHelper().getUserId()) && !info.isCarDeviceTypeEnterprise())

                    myOwnCarList.add(carDetailInfoList.get(i));
            }
        }

        // Without an own car the share entry is hidden; otherwise it is labelled as position
        // sharing.
        if (myOwnCarList.size() > 0) {
            setHeaderRightTextBtn(getString(R.string.position_share));
        } else {
            mHeaderRightTxv.setVisibility(View.GONE);
        }

    }

    /**
     * Cancels the previous request before starting a new one, because the loop fires every 3
     * seconds whether or not the last reply has arrived.
     */
    private void getCarList() {
        if (mTaskHandle != null) {
            mTaskHandle.cancel(true);
        }
        mTaskHandle = AppServerChatService.getInstance().getCircleCarList(true, mCircleId,
                new BaseTaskCallback<GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCircleCarListTask.ResJO resJO) {
                        // Missing or empty result: centers on the device if its position is known
                        // and forgets the popup title, so no popup is restored.
                        if (resJO.result == null || resJO.result.size() < 1) {
                            if (mDeviceLatLng != null)
                                mMapManager.setCenter(mDeviceLatLng);
                            mShowPopTitle = null;
                        }
                        // A null result leaves the list empty, which still reaches
                        // updateCarLocation and clears all markers from the map.
                        mCarInfoList.clear();
                        if (resJO.result != null) {
                            mCarInfoList.addAll(resJO.result);
                        }
                        updateCarLocation(mCarInfoList);
                    }

                    @Override
                    public void onFailure(GetCircleCarListTask.ResJO resJO) {
                        // Failures only show a toast; the loop keeps rescheduling regardless of
                        // the outcome.
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public void onCancelled() {
                    }

                    // Drops replies once the activity is destroyed, since onDestroy sets
                    // mMapManager to null.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }
        );
    }

    /**
     * For each car it converts the coordinates, looks up the stored car for its title and
     * appearance image, and rotates the icon by heading; then it replaces the map markers,
     * restores or hides the popup, and frames the map once.
     */
    private void updateCarLocation(List<GetCircleCarListTask.ResJO.CarInfo> carInfoList) {
        if (carInfoList != null) {
            mMapManagerLatLngs.clear();
            mMapManagerMarkers.clear();
            KartorMapMarker popMarker = null;
            KartorMapLatLng kartorMapLatLng;
            for (GetCircleCarListTask.ResJO.CarInfo carInfo : carInfoList) {
                kartorMapLatLng = new KartorMapLatLng(carInfo.lat, carInfo.lng);
                // The return value is not used, so the marker and the points list rely on
                // kartorMapLatLng itself being converted here.
                KartorMapUtils.coordinateFromWgs84ToBaidu(kartorMapLatLng);
                KartorMapMarker item = new KartorMapMarker();
                // Anchor Y of 0.5 puts the position at the icon's vertical middle.
                item.setAnchorY(0.5f);
                item.setLatLng(kartorMapLatLng);
                CarInfo storedCarInfo = getAppHelper().getCarData().getCarInfo(mUserId, carInfo.cid);
                final String title = storedCarInfo.getDisplayNameWithBracket();
                item.setTitle(title);
                // If several cars share the same title, the last one in the list gets the popup.
                if (mShowPopTitle != null && title != null && title.equals(mShowPopTitle)) {
                    popMarker = item;
                }
                Bitmap bitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, storedCarInfo.carId);
                Drawable drawable;
                // With no appearance bitmap yet, the default car icon is rotated by the reported
                // heading instead.
                if (bitmap == null) {
                    drawable = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, (float) carInfo.head);
                } else {
                    drawable = ImageUtils.rotateImage(mActivity, bitmap, (float) carInfo.head);
                }
                item.setMarkerDrawable(drawable);
                mMapManagerMarkers.add(item);
                mMapManagerLatLngs.add(kartorMapLatLng);
            }

            // Old markers are cleared first so cars missing from this reply do not stay on the
            // map.
            mMapManager.clearMapMarkers();
            mMapManager.addOverlayItem(mMapManagerMarkers);
            // The popup is reopened on the new marker object, because the previous markers were
            // discarded.
            if (popMarker != null) {
                setPopView(popMarker, true);
            } else {
                mMapManager.hideInfoWindow();
            }

            // Example: one car and no device fix gives 1 point, so nothing is framed and the next
            // poll tries again; one car plus a device fix gives 2 points, so the map is framed and
            // hasFramed stays true.
            if (!hasFramed) {
                if (mDeviceLatLng != null) {
                    mMapManagerLatLngs.add(mDeviceLatLng);
                }

                if (mMapManagerLatLngs.size() > 1) {
                    mMapManager.frameMap(KartorMapUtils.getMapRange(mMapManagerLatLngs));
                    hasFramed = true;
                }
            }
        }
    }

    /**
     * Sets the popup text to the marker's title; showing places it at the marker, offset by -25 dp
     * converted to pixels, and records the title for the next refresh, while hiding clears that
     * title.
     */
    private void setPopView(KartorMapMarker mapOverlayItem, boolean isShow) {
        if (mPopView != null && mPopInfoTv != null && mapOverlayItem != null) {
            mPopView.invalidate();
            mPopInfoTv.setText(mapOverlayItem.getTitle());
            if (isShow) {
                mMapManager.showInfoWindow(mPopView, mapOverlayItem.getLatLng(), ViewUtils.dip2px(mActivity, -25));
                // Receives the whole marker list and the chosen marker before this marker's own
                // flag is set below.
                KartorMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, mapOverlayItem);
                mShowPopTitle = mapOverlayItem.getTitle();
            } else {
                mMapManager.hideInfoWindow();
                mShowPopTitle = null;
            }
            // The flag set here is what the marker click listener negates to decide between
            // opening and closing.
            mapOverlayItem.setHasInfoWindowShowed(isShow);
        }
    }


    /**
     * Frames the points of the last refresh; it does nothing before any car data has arrived.
     */
    @OnClick(R.id.map_all_car)
    void onSetCarLocation() {
        if (mMapManagerLatLngs != null && mMapManagerLatLngs.size() > 0) {
            mMapManager.frameMap(KartorMapUtils.getMapRange(mMapManagerLatLngs));
        }
    }

    @OnClick(R.id.map_my_location)
    void onPersonLocation() {
        if (mDeviceLatLng != null)
            mMapManager.setCenter(mDeviceLatLng);
    }

    /**
     * Records a stats event, then branches on the number of own cars: more than one opens the
     * picker, exactly one opens the time sheet, none shows a toast.
     */
    @OnClick(R.id.header_right_text)
    public void setShareBtn() {
        KartorStatsCommonAgent.onEvent(mActivity, "140203");
        if (myOwnCarList.size() > 1) {
            showCarList();
        } else if (myOwnCarList.size() == 1) {
            showShareTimeDialog(myOwnCarList.get(0));
        } else {
            ToastUtils.show(mActivity, getString(R.string.car_have_not_add_in_circle));
        }
    }

    /**
     * Items are built in the same order as myOwnCarList and labelled by plate number, so the
     * picker position indexes that list directly.
     */
    private void showCarList() {
        DialogListAdapter.Item item;
        List<DialogListAdapter.Item> data = new ArrayList<>();
        for (int i = 0; i < myOwnCarList.size(); i++) {
            item = new DialogListAdapter.Item();
            item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
            item.des = myOwnCarList.get(i).plateNum;
            data.add(item);
        }

        carListDialog = DialogUtils.showListItemChooseDialog(mActivity, data, dialogCallBack);
    }

    /**
     * Builds a new action sheet for each call; each option closes the sheet and the picker, then
     * either prompts about the missing device or sends the duration and shows a confirmation.
     */
    private void showShareTimeDialog(final CarInfo carInfo) {
        LayoutInflater inflater = getLayoutInflater();
        chooseDialog = new ActionSheetDialog(this);

        rootView = inflater.inflate(R.layout.circle_car_pos_share_time_sheet_dialog, null);
        containerView = (ViewGroup) rootView.findViewById(R.id.container);
        chooseDialog.setContentView(rootView);

        Button cancelBtn = (Button) rootView.findViewById(R.id.sheet_cancel);
        Button titleBtn = (Button) rootView.findViewById(R.id.sheet_title);

        final String title = carInfo.getDisplayName();
        titleBtn.setText(title);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                if (carListDialog != null)
                    carListDialog.dismiss();
            }
        });

        // Buttons are wired after show; this code runs on the UI thread, so no click is handled
        // before the listeners are set.
        chooseDialog.show();

        Button btn3Day = (Button) rootView.findViewById(R.id.sheet_time_3day);
        Button btn1Day = (Button) rootView.findViewById(R.id.sheet_time_2day);
        Button btn2Hours = (Button) rootView.findViewById(R.id.sheet_time_1hour);
        Button nowShut = (Button) rootView.findViewById(R.id.sheet_time_now);

        btn3Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                if (carListDialog != null)
                    carListDialog.dismiss();
                if (!carInfo.isCarDeviceBound()) {
                    CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                } else {
                    // Three days in seconds: 3 × 86400 = 259200.
                    setShareTime(carInfo.carId, TimeUnit.DAYS.toSeconds(3));
                    DialogUtils.showAlertDialog(mActivity, title, getString(R.string.after_three_day_close_share) + getString(R.string.when_share_people_can_view_car_position), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The stats event is recorded only when the user confirms the notice.
                            KartorStatsCommonAgent.onEvent(mActivity, "140303");
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        btn1Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                if (carListDialog != null)
                    carListDialog.dismiss();
                if (!carInfo.isCarDeviceBound()) {
                    CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                } else {
                    // One day in seconds: 86400.
                    setShareTime(carInfo.carId, TimeUnit.DAYS.toSeconds(1));
                    DialogUtils.showAlertDialog(mActivity, title, getString(R.string.after_one_day_close_share) + getString(R.string.when_share_people_can_view_car_position), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            KartorStatsCommonAgent.onEvent(mActivity, "140303");
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        btn2Hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                if (carListDialog != null)
                    carListDialog.dismiss();
                if (!carInfo.isCarDeviceBound()) {
                    CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                } else {
                    // Two hours in seconds: 2 × 3600 = 7200.
                    setShareTime(carInfo.carId, TimeUnit.HOURS.toSeconds(2));
                    DialogUtils.showAlertDialog(mActivity, title, getString(R.string.after_two_hours_close_share) + getString(R.string.when_share_people_can_view_car_position), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            KartorStatsCommonAgent.onEvent(mActivity, "140303");
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        nowShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                if (carListDialog != null)
                    carListDialog.dismiss();
                if (!carInfo.isCarDeviceBound()) {
                    CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                } else {
                    // A duration of 0 is the stop option, and the dialog reports sharing as
                    // closed.
                    setShareTime(carInfo.carId, 0L);
                    DialogUtils.showOkAlertDialog(mActivity, title + getString(R.string.position_share_closed));
                }
            }
        });
    }

    /**
     * The picker position maps directly into myOwnCarList, because showCarList adds its items in
     * that order.
     */
    private DialogListAdapter.CallBack dialogCallBack = new DialogListAdapter.CallBack() {
        @Override
        public void onItemClick(int position, DialogListAdapter.Item mark) {
            showShareTimeDialog(myOwnCarList.get(position));
        }
    };

    /**
     * Reloads group info and members; the results go to a newly created callback, not to this
     * activity.
     */
    private void getGroupMembers() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, new GetGroupInfoAndMemberTaskCallback());
    }

    /**
     * The time is in seconds; after a successful change the group members are reloaded so the
     * circle's share state is refreshed.
     */
    private void setShareTime(String cid, Long time) {
        AppServerChatService.getInstance().setMyCarLocationShareTime(true, mCircleId, cid, time, new BaseTaskCallback<Void, AppServerResJO>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Failures and errors only show toasts; replies after destruction are dropped by
                // acceptResp.
                getGroupMembers();
            }

            @Override
            public void onFailure(AppServerResJO appServerResJO) {
                ToastUtils.showFailure(mActivity, appServerResJO);
            }

            @Override
            public void onError(Throwable ex) {
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null)
            mMapManager.onResume();
        // Clearing the flag and posting at once makes the first poll run immediately instead of
        // after 3 seconds.
        isGettingDataStoped = false;
        mHandler.post(mRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removing the pending post stops the loop, and the flag makes run() skip rescheduling if
        // it still fires.
        isGettingDataStoped = true;
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null)
            mMapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Markers are cleared and the manager is set to null, so late code cannot reach the
        // destroyed map; polling replies are already dropped by acceptResp.
        mMapManagerMarkers.clear();
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

}
