/*
 * Base Android activity for the app's screens. It adds a right-swipe fling that closes the page,
 * helpers that fill either the CommonHeaderView header or the legacy header views, a broadcast
 * receiver that turns car-near, ignition, target, team-transfer and 1500 prompts into dialogs or
 * the drive-mode page, and popup-message checks. Lifecycle pairs must stay balanced: onStart
 * registers the receiver and the network-state listener that onStop removes, and onResume starts
 * statistics and the popup listener that onPause ends. The static
 * KartorApplication.isAppOnForeground flag is shared by every instance, so only the first resume
 * after a background period runs the foreground work, and onStop runs the background work once
 * AppHelper reports the app is in background.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationManagerCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.badge.BadgeManager;
import cn.obnotra.iov.app.bmap.KartorOfflineMapManager;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.data.CarNearPromptForLarge;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;
import cn.obnotra.iov.app.sys.data.TeamTransferData;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SelectItemsJumpKartorUrlDialog;
import cn.obnotra.iov.app.ui.popupwindow.callback.PopupWindowable;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.GestureFinishUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.SoundPoolManager;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.location.LocationClient;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.obnotra.iov.statistics.KartorStatsUploadService;
import cn.cstonline.kartor3.R;

import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BaseActivity extends Activity implements PopupWindowable {

    /**
     * Log tag built from the runtime subclass's simple name, so each screen logs under its own
     * name.
     */
    public String tag = getClass().getSimpleName();
    /**
     * Subclasses set this. onResume and onStop compare it with the string resource
     * main_tab_three_class to decide whether timed statistics event "2201" starts or ends.
     */
    protected String mCurrentFragmentName;
    /**
     * Assigned to this in onCreate and used as the Context for dialogs, services and navigation,
     * so it is null before onCreate runs.
     */
    protected Activity mActivity;
    protected CommonHeaderView mHeaderView;
    protected Resources mResources;
    protected BlockDialog mBlockDialog;
    /**
     * Describes this page to the pages it opens and to the popup window. The header title setters
     * copy their text here, so the next page can show it as its back label.
     */
    protected PageInfo mPageInfo;
    /**
     * Created on the first showPopupWindow call and reused afterwards; its click listener reads
     * mUrlList at click time.
     */
    protected CommonActionDialog chooseDoDialog;
    /**
     * Kept parallel to mUrlList: index i of both lists comes from the same jump entry. Both are
     * cleared and rebuilt on each clickOpenChooseDialog call.
     */
    protected List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
    protected List<String> mUrlList = new ArrayList<>();
    /**
     * When false, dispatchTouchEvent skips the gesture detector, so the swipe-back fling is off.
     * onCreate clears it for classes listed in GestureFinishUtils.sForbidGestureFinishPages.
     */
    protected boolean closeDetectorFlag = true;
    /**
     * There is one dialog per prompt type, so a new prompt of the same type dismisses the one
     * already showing before it replaces it.
     */
    private AlertDialog mShortNearDialog;
    private AlertDialog mLongNearDialog;
    private AlertDialog mOrderDialog;
    private AlertDialog mTargetDialog;
    private GestureDetector mDetector;
    /**
     * Screen region set by addInterruptView. A fling that starts inside it is never treated as
     * swipe-back. Only one view is held; a later call replaces the earlier one.
     */
    private View mInterruptView;
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
            boolean consumed = false;
            if (!(Math.abs(velocityX) < 100.0f) && downEvent != null && currentEvent != null && !(Math.abs(velocityY) < 30.0f)) {
                int[] location = new int[2];
                if (mInterruptView != null) {
                    // getLocationOnScreen and getRawX/getRawY both use screen coordinates, so the
                    // down point can be compared directly with the view's bounds.
                    mInterruptView.getLocationOnScreen(location);
                    Log.d(tag, "onFling() ");
                    // 手势起点在拦截视图内时不触发滑动返回
                    if (downEvent.getRawX() >= location[0] && downEvent.getRawX() <= location[0] + mInterruptView.getWidth() && downEvent
                            .getRawY() >= location[1] && downEvent.getRawY() <= location[1] + mInterruptView.getHeight()) {
                        return super.onFling(downEvent, currentEvent, velocityX, velocityY);
                    }
                }
                // Only a rightward drag of more than 200 px with less than 200 px vertical drift
                // closes the page. For example, down x=50 and up x=300 gives 250, so the page
                // finishes. A leftward drag gives a negative value and never finishes the page.
                if (currentEvent.getRawX() - downEvent.getRawX() > 200.0f
                        && Math.abs(currentEvent.getRawY() - downEvent.getRawY()) < 200.0f) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    // Returning true makes dispatchTouchEvent swallow the event instead of passing
                    // it to the views.
                    consumed = true;
                } else {
                    consumed = super.onFling(downEvent, currentEvent, velocityX, velocityY);
                }
            }
            return consumed;
        }
    };
    private PopupMessageNotificationManager.PopupMessageChangeListener mPopupChangeListener = new PopupMessageNotificationManager.PopupMessageChangeListener() {
        @Override
        public void onPopupMessageNew(Set<String> msgIds) {
            // Uses the same gate as the background thread in onResume: the user must be logged in,
            // and takePopupTag for this class name must return true, before the popup window
            // starts.
            if (AppHelper.getInstance().existLoggedInAccount() && getAppHelper().getPopupMsgData().takePopupTag(getClass().getName())) {
                // 启动浮窗
                ActivityNav.home().startPopupWindow(mActivity, mPageInfo);
            }
        }

        @Override
        public void onPopupMessageRead(String msgId) {
        }
    };
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the actions added to the filter in onStart arrive here. Null intents and blank
            // actions are ignored, and each case skips the work when its extra is missing.
            if (intent != null && !MyTextUtils.isBlank(intent.getAction())) {
                switch (intent.getAction()) {
                    case "cn.cstonline.kartor3.Intent.CAR_NEAR_PROMPT": {
                        CarNearPromptForSmall carNearPrompt = ((CarNearPromptForSmall) intent.getSerializableExtra("intent_key_car_near_prompt"));
                        if (carNearPrompt != null) {
                            triggerNearPrompt(carNearPrompt);
                        }
                        break;
                    }
                    case "cn.cstonline.kartor3.Intent.ORDER_CAR_NEAR_PROMPT":
                        CommonTextPrompt orderPrompt = (CommonTextPrompt) intent.getSerializableExtra("intent_key_order_car_near_prompt");
                        if (orderPrompt != null) {
                            showPrompt(orderPrompt, Constans.PUSH_MESSAGE_TYPE_ORDER_NEAR);
                        }
                        break;
                    case "cn.cstonline.kartor3.Intent.CAR_IGNITION": {
                        // The drive-mode page is not started again while DriveModeActivity itself
                        // is in front, so a second ignition broadcast there does nothing.
                        boolean driveModeActivity = isDriveModeActivity();
                        Log.i(
                                tag,
                                "onReceive() 接收（命令通道）车辆点火广播，当前Activity是否为驾驶模式页面：" + driveModeActivity
                        );
                        if (!driveModeActivity) {
                            // Static title 1 with the app name makes the drive-mode page's back
                            // label show that fixed text, and DRIVE_MODE_BLACK sets its header
                            // colour through onStart.
                            PageInfo pageInfo = new PageInfo();
                            pageInfo.setStaticTitle(1);
                            pageInfo.setTitle(getString(R.string.app_name_inside));
                            pageInfo.setStatus(PageInfo.ColorStatus.DRIVE_MODE_BLACK);
                            ActivityNavCar.getInstance().startDriveMode(
                                    mActivity,
                                    intent.getStringExtra("intent_key_car_ignition"),
                                    false,
                                    pageInfo
                            );
                        }
                        break;
                    }
                    case "cn.cstonline.kartor3.Intent.TARGET_SETTING":
                        CommonTextPrompt targetPrompt = (CommonTextPrompt) intent.getSerializableExtra("intent_key_target_setting");
                        if (targetPrompt != null) {
                            showPrompt(targetPrompt, Constans.PUSH_MESSAGE_TYPE_TARGET);
                        }
                        break;
                    case "cn.cstonline.kartor3.Intent.TEAM_LEADER_TRANSFER":
                        TeamTransferData transferData = (TeamTransferData) intent.getSerializableExtra("intent_key_team_leader_transfer");
                        if (transferData != null) {
                            // Goes through triggerNearPrompt, which shows the dialog only when the
                            // current user is the team header and the screen is portrait.
                            triggerNearPrompt(transferData);
                        }
                        break;
                    case "cn.cstonline.kartor3.Intent.NEAR_PROMPT_FOR_1500":
                        CarNearPromptForLarge carNearPromptForLarge = (CarNearPromptForLarge) intent.getSerializableExtra(
                                "intent_key_near_prompt_for_1500");
                        //仅提醒当事人
                        if (carNearPromptForLarge != null && (
                                getAccountUserId().equals(carNearPromptForLarge.getSubscriber()) || getAccountUserId()
                                        .equals(carNearPromptForLarge
                                                .getSubscribed())
                        )) {
                            showPrompt(carNearPromptForLarge, Constans.PUSH_MESSAGE_TYPE_NEAR_1500);
                        }
                        break;
                }
            }
        }
    };

    protected AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    protected String getAccountUserId() {
        // Throws if AppHelper's account data has no user id, so the prompt paths that call it
        // assume a logged-in session.
        return getAppHelper().getAccountData().getUserId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so the listeners and helpers below can use mActivity as a
        // Context.
        mActivity = this;
        mResources = getResources();

        // A fresh PageInfo per instance, starting empty; titles are filled in later by
        // bindHeaderView or setHeaderTitle.
        mPageInfo = new PageInfo();

        //手势监听
        mDetector = new GestureDetector(this, mGestureListener);
        //指定屏蔽手势返回页面
        if (GestureFinishUtils.sForbidGestureFinishPages.contains(getClass())) {
            closeDetectorFlag = false;
        }

        PushAgent pushAgent = PushAgent.getInstance(this);
        // Called on every activity creation, not only on app launch.
        pushAgent.onAppStart();
    }

    public void addInterruptView(View interruptView) {
        // Call after the view is laid out if it can move, since onFling reads its screen position
        // and size at fling time.
        mInterruptView = interruptView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        // The detector sees every event first. When it reports the event as handled, as the
        // swipe-back fling does, the views never receive it; otherwise dispatch proceeds normally.
        if (closeDetectorFlag && mDetector.onTouchEvent(event)) {
            result = true;
        } else {
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    public void setPageInfoTitle(String title) {
        mPageInfo.setTitle(title);
    }

    public void setPageInfoStatic() {
        mPageInfo.setStaticTitle(1);
    }

    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    /**
     * Must be called after setContentView with a layout that contains header_layout; otherwise
     * findViewById returns null and the next line throws. An empty header title is stored in
     * mPageInfo as null.
     */
    public final void bindHeaderView() {

        // header
        mHeaderView = (CommonHeaderView) findViewById(R.id.header_layout);
        setPageInfoTitle(TextUtils.isEmpty(mHeaderView.getHeaderTitle()) ? null : mHeaderView.getHeaderTitle());
        // Routes the header's left label to onBackBtnClick, so subclasses change back behaviour by
        // overriding that method.
        mHeaderView.findViewById(R.id.header_left_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnClick();
            }
        });
    }

    public final void setHeaderTitle(String headerTitle) {
        // When bindHeaderView was not called, it falls back to the legacy header_center_title
        // view, if the layout has one. Either way the title is copied into mPageInfo for the next
        // page.
        if (mHeaderView != null) {
            mHeaderView.setHeaderTitle(headerTitle);
        } else {
            TextView headerTitleTv = (TextView) findViewById(R.id.header_center_title);
            if (headerTitleTv != null) {
                headerTitleTv.setText(headerTitle);
            }
        }
        setPageInfoTitle(headerTitle == null ? null : headerTitle);
    }

    public final void setLeftTitle() {
        //获取上一个的PageInfo 信息，
        PageInfo pageInfo = IntentExtra.getPageInfo(getIntent());
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftTitle(pageInfo);
        } else {
            // The legacy path assumes header_left_title exists; a layout without it makes the next
            // line throw.
            TextView headerTitleTv = (TextView) findViewById(R.id.header_left_title);
            headerTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackBtnClick();
                }
            });
            ViewUtils.visible(headerTitleTv);
            if (pageInfo == null) {
                headerTitleTv.setText(R.string.back);
            } else {
                //上一个的 PageInfo，为 TitleView 上显示的 title
                if (pageInfo.getStaticTitle() == 0) {
                    //为 0 表示动态
                    headerTitleTv.setText(R.string.back);
                } else {
                    //为 1表示静态
                    if (pageInfo.getTitle() == null) {
                        headerTitleTv.setText(R.string.back);
                    } else {
                        String title = pageInfo.getTitle();
                        // Long titles are cut to five characters plus an ellipsis. For example,
                        // "Vehicle list" (12 characters) becomes "Vehic...", while "Home" is shown
                        // unchanged.
                        if (title.length() > 5) {
                            title = title.substring(0, 5) + "...";
                        }
                        headerTitleTv.setText(title);
                    }
                }
            }
        }
    }

    public final void setLeftTitle(String leftTitle) {
        // This and the header setters below do nothing unless bindHeaderView has set mHeaderView.
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftTitle(leftTitle);
        }
    }

    public final void setLeftSubTitle(String leftSubTitle) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftSubTitle(leftSubTitle);
        }
    }

    public final void setLeftIcon(@DrawableRes int leftId) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderLeftIcon(leftId);
        }
    }

    public final void setRightTitle(String rightTitle) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightTitle(rightTitle);
        } else {
            TextView headerTitleTv = (TextView) findViewById(R.id.header_right_title);
            if (headerTitleTv != null) {
                headerTitleTv.setText(rightTitle);
                ViewUtils.visible(headerTitleTv);
            }
        }
    }

    public final void hiddenRightTitle() {
        if (mHeaderView != null) {
            mHeaderView.hiddenHeaderRightTitle();
        }
    }

    public final void setRightIcon(@DrawableRes int rightId) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightIcon(rightId);
        }
    }

    public final void hiddenRightIcon() {
        if (mHeaderView != null) {
            mHeaderView.hiddenHeaderRightIcon();
        }
    }

    public final void setRightSubIcon(@DrawableRes int rightIcon) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightSubIcon(rightIcon);
        }
    }

    public final void setRightTextAndIcon(String text, int id) {
        if (mHeaderView != null) {
            mHeaderView.setHeaderRightTextAndIcon(text, id);
        }
    }

    /**
     * 旧版标题栏：显示左侧返回文字，点击返回
     */
    protected void setHeaderLeftTextBtn() {
        // Legacy header: a no-op when the layout has no header_left_text. When present, the view
        // is made visible and wired to onBackBtnClick.
        TextView headerLeftTv = (TextView) findViewById(R.id.header_left_text);
        if (headerLeftTv != null) {
            ViewUtils.visible(headerLeftTv);
            headerLeftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackBtnClick();
                }
            });
        }
    }

    /**
     * 旧版标题栏：显示右侧文字按钮
     */
    protected void setHeaderRightTextBtn(String text) {
        TextView headerRightTv = (TextView) findViewById(R.id.header_right_text);
        if (headerRightTv != null) {
            headerRightTv.setText(text);
            ViewUtils.visible(headerRightTv);
        }
    }

    /**
     * 旧版标题栏：显示右侧图片按钮
     */
    protected void setHeaderRightImageBtn(@DrawableRes int resId) {
        ImageView headerRightImg = (ImageView) findViewById(R.id.header_right_img);
        if (headerRightImg != null) {
            headerRightImg.setImageResource(resId);
            ViewUtils.visible(headerRightImg);
        }
    }

    /**
     * Takes a colour resource id, not a colour value. onStart calls it on every start; layouts
     * without common_head_layout are left unchanged.
     */
    protected void setHeaderBackground(@ColorRes int color) {
        ViewGroup titleView = (ViewGroup) findViewById(R.id.common_head_layout);
        if (titleView != null) {
            titleView.setBackgroundColor(getResources().getColor(color));
        }
    }

    /**
     * 把Header的文字、图标 换成黑色的
     */
    protected void changeHeaderThemeBlack() {
        changeHeaderTheme(2);
    }

    /**
     * 把Header的文字、图标 换成白色的
     */
    protected void changeHeaderThemeWhite() {
        changeHeaderTheme(1);
    }

    /**
     * Theme 2 applies black text and arrow, theme 1 applies white. Any other value returns before
     * touching the views.
     */
    private void changeHeaderTheme(int theme) {
        int txtColor;
        Drawable arrowDrawable;
        TextView headerLeftTitle = (TextView) findViewById(R.id.header_left_title);
        TextView headerTitle = (TextView) findViewById(R.id.header_center_title);
        TextView headerRightTitle = (TextView) findViewById(R.id.header_right_title);

        if (2 == theme) {
            txtColor = getResources().getColor(R.color.black);
            arrowDrawable = getResources().getDrawable(R.drawable.left_black_arrow_normal);
        } else if (1 == theme) {
            txtColor = getResources().getColor(R.color.white);
            arrowDrawable = getResources().getDrawable(R.drawable.left_white_arrow_normal);
        } else {
            return;
        }

        if (headerLeftTitle != null) {
            headerLeftTitle.setTextColor(txtColor);
            if (arrowDrawable != null) {
                // setCompoundDrawables draws only within the drawable's bounds, so the bounds are
                // set to its intrinsic minimum size first.
                arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                headerLeftTitle.setCompoundDrawables(arrowDrawable, null, null, null);
            }
        }
        if (headerTitle != null) {
            headerTitle.setTextColor(txtColor);
        }
        if (headerRightTitle != null) {
            headerRightTitle.setTextColor(txtColor);
        }
    }

    protected void setTitleVisibility(int visibility) {
        // Assumes the layout has header_center_title; the next line throws if it is absent.
        TextView headerTitle = (TextView) findViewById(R.id.header_center_title);
        headerTitle.setVisibility(visibility);
    }

    protected void setHeaderTitle(int resId) {
        setHeaderTitle(getString(resId));
    }

    protected void onBackBtnClick() {
        // Finish, hide the keyboard, then play the same slide-out animation as the swipe-back
        // fling. Subclasses override this to intercept every back-label click.
        finish();
        ViewUtils.hideSoftInput(mActivity);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Shows a generic error toast; with needFinish true it also closes the page.
     */
    protected void onInitError(boolean needFinish) {
        ToastUtils.show(this, "发生错误，请重试");
        if (needFinish) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The header colour follows the status in the previous page's PageInfo, or NONE when there
        // is none. It is applied on every start.
        PageInfo pageInfo = IntentExtra.getPageInfo(getIntent());
        if (pageInfo != null) {
            setHeaderBackground(pageInfo.getStatus().getColor());
        } else {
            setHeaderBackground(PageInfo.ColorStatus.NONE.getColor());
        }

        // Registered here and unregistered in onStop, so these broadcasts are only handled while
        // the page is visible. The pair must stay balanced, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.cstonline.kartor3.Intent.CAR_NEAR_PROMPT");
        intentFilter.addAction("cn.cstonline.kartor3.Intent.ORDER_CAR_NEAR_PROMPT");
        intentFilter.addAction("cn.cstonline.kartor3.Intent.CAR_IGNITION");
        intentFilter.addAction("cn.cstonline.kartor3.Intent.TARGET_SETTING");
        intentFilter.addAction("cn.cstonline.kartor3.Intent.TEAM_LEADER_TRANSFER");
        intentFilter.addAction("cn.cstonline.kartor3.Intent.NEAR_PROMPT_FOR_1500");
        // Only this app sends these actions, so the receiver is not exported; before API 33 a
        // signature permission that only this app holds stands for that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        // Paired with unRegisterNetWorkStateChange in onStop for the same activity.
        KartorOfflineMapManager.getInstance(mActivity).registerNetWorkStateChange(mActivity);
        Log.e("GXL", "register  Context : " + mActivity);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with pageEnd and sessionEnd in onPause, under the same class-name key.
        StatisticsUtils.pageStart(getClass().getSimpleName());
        StatisticsUtils.sessionStart(this);

        // Runs before onBaseActivityResumeEvent sets isAppOnForeground to true, so the timed event
        // "2201" only starts when this resume brings the app to the foreground.
        if (getResources().getString(R.string.main_tab_three_class).equals(mCurrentFragmentName) && !KartorApplication.isAppOnForeground) {
            //单位时间内进入总时长统计事件开始点
            KartorStatsCommonAgent.onStartTimeEvent("2201");
        }

        onBaseActivityResumeEvent(this);

        // No popup is started over NotifyActivity itself, in landscape, or when no account is
        // logged in.
        if (!isNotifyActivity()) {
            if (AppHelper.getInstance().existLoggedInAccount() && allowShowDialog()) {
                // The unread-popup check runs on a new worker thread, and startPopupWindow is
                // called from that thread. It uses the same takePopupTag gate as the listener.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 记录该类正在运行的弹窗
                        if (getAppHelper().getPopupMsgData().hasUnreadPopupMsg(getAccountUserId())
                                && getAppHelper().getPopupMsgData().takePopupTag(getClass().getName())) {
                            // 启动浮窗
                            ActivityNav.home().startPopupWindow(mActivity, mPageInfo);
                        }
                    }
                }).start();
                // Registered on every resume and removed in onPause, so only the page in front
                // reacts to new popup messages.
                startGetPopupListener();
            }
        }
    }

    private boolean allowShowDialog() {
        // Dialogs and popups are shown only in portrait orientation.
        return ViewUtils.isPortrait(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatisticsUtils.pageEnd(getClass().getSimpleName());
        StatisticsUtils.sessionEnd(this);

        // Removes the listener added in onResume.
        endGetPopupListener();

    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mReceiver);

        // Runs before the "2201" check below, so the timed event only ends when this stop moved
        // the app to the background and cleared the flag.
        onBaseActivityStopEvent(this);

        if (getResources().getString(R.string.main_tab_three_class).equals(mCurrentFragmentName) && !KartorApplication.isAppOnForeground) {
            //单位时间内进入总时长统计事件结束点
            KartorStatsCommonAgent.onEndTimeEvent(mActivity, "2201");
        }

        KartorOfflineMapManager.getInstance(mActivity).unRegisterNetWorkStateChange(mActivity);
        Log.e("GXL", "unRegisterNetWorkStateChange  Context : " + mActivity);
    }

    private boolean mDestroyed;

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so isDestroyedCompat already returns true while the rest of
        // teardown runs.
        mDestroyed = true;
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so the blocking
        // dialog is dismissed here.
        if (mBlockDialog != null && mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
        }
    }

    /**
     * Becomes true at the start of onDestroy and never goes back to false.
     */
    public boolean isDestroyedCompat() {
        return mDestroyed;
    }

    private void onBaseActivityResumeEvent(Activity activity) {
        AppHelper appHelper = AppHelper.getInstance();
        // These three steps run on every resume. The block below runs only on the
        // background-to-foreground transition.
        appHelper.getNetworkManager().setTopActivity(activity);
        appHelper.keepAllServices(activity);
        appHelper.getNotificationController().cancelAllNotifications();

        if (!KartorApplication.isAppOnForeground) {
            // Set first, so resumes of other activities skip this block until onAppInBackground
            // clears the flag again.
            KartorApplication.isAppOnForeground = true;

            //发送上线广播
            MessengerChannelFacade.sendHeartBeat(activity, 2);

            //进入前台，需要刷新定位（上报、记录），这里只用于刷新，不用于上报
            new LocationClient(this, true).startGetDeviceLocation();

            //进入前台，保持命令通道
            appHelper.startNetworkServices(activity);

            //进入前台统计事件
            KartorStatsCommonAgent.onEvent(
                    activity,
                    "2802"
            );
            //单位时间内进入活跃总次数事件开始点
            KartorStatsCommonAgent.onStartTimeEvent(
                    "2804"
            );

            //只有已登录用户才需要网络请求
            if (appHelper.existLoggedInAccount()) {
                //上报或刷新APP信息
                UserWebService.getInstance().reportAppInfo(true, null);

                //批量上报File来源操作日志
                KartorStatsUploadService.actionDo(activity);

                //查询离线未读消息（浮窗消息）
                PopupWebService.getInstance().queryPointMessage(true, null);

                //发送兼容组织定制化后关于组织的信息
                CommonDataWebService.getInstance().postCustomizedData(
                        true,
                        CustomizedUtil.getInstance().getRequestBody(),
                        null
                );

                /**
                 * 1.判断是否点击同意自动更新通讯录
                 * 2.如是，同步通讯录
                 */
                boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);
                // Contact sync runs only when the user earlier agreed to it, as recorded in shared
                // preferences.
                if (isAuthority) {
                    SynchronizeContactService.syncContact(getAppHelper().getContext(), false,
                                                          false);
                }

                //检查推送通知开关状态
                setPushNotifyDialog(true);
            }

            //检查更新
            CheckAppUpdateService.doCheck(activity);

            //刷新服务端树配置表，为播放提示音做准备
            LaunchActivity.getServerSoundList(this);
            //清除推送通知未读消息数
            onEnterForeground();

            //获取动态域名
            LaunchActivity.getDynamicDomainConfig(this, 0);
        }
    }

    /**
     * When notifications are off: with compareAfterResume true, the reminder is considered only if
     * the stored previous status was on. For example, on then off triggers the time check, while
     * off then off does not. With false, the time check always runs. When notifications are on and
     * the user had tapped open in the reminder, event "2811" with "1" is recorded once. The
     * current status is always stored last.
     */
    public void setPushNotifyDialog(boolean compareAfterResume) {
        boolean isOn = NotificationManagerCompat.from(mActivity).areNotificationsEnabled();
        if (!isOn) {
            if (compareAfterResume) {
                boolean preStatus = SharedPreferencesUtils.getPushNotificationStatus(mActivity);
                if (preStatus) {
                    checkPushTimeForShowDialog();
                }
            } else {
                checkPushTimeForShowDialog();
            }
        } else {
            boolean fromClick = SharedPreferencesUtils.isFromPushOpenClick(mActivity);
            if (fromClick) {
                SharedPreferencesUtils.setIsFromPushOpenClick(mActivity, false);
                //用户从应用内点击“打开”，返回，打开了通知
                KartorStatsCommonAgent.onEvent(
                        mActivity,
                        "2811",
                        "1"
                );
            }
        }
        SharedPreferencesUtils.setPushNotificationStatus(mActivity, isOn);
    }

    private void checkPushTimeForShowDialog() {
        long time = SharedPreferencesUtils.getPushNotificationDialogShowTime(mActivity);
        long now = System.currentTimeMillis();
        // 5 days is 432,000,000 ms, which fits in an int. A stored time of 0 means the reminder
        // was never shown.
        if (time == 0 || (now - time) > 5 * 24 * 60 * 60 * 1000) {
            // The time is saved before the dialog appears, so the reminder stays hidden for five
            // days whichever button the user taps.
            SharedPreferencesUtils.setPushNotificationDialogShowTime(mActivity, now);

            //推送通知内引导统计 未开启通知弹窗展示
            KartorStatsCommonAgent.onEvent(
                    mActivity,
                    "2811",
                    "0"
            );

            DialogUtils.showPushNotifyDialog(mActivity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        startSystemSetting();
                        // Read back by setPushNotifyDialog on a later resume to record whether the
                        // user turned notifications on.
                        SharedPreferencesUtils.setIsFromPushOpenClick(mActivity, true);
                    }
                }
            });
        }
    }

    private void startSystemSetting() {
        Intent intent = null;
        ApplicationInfo appInfo = getApplicationInfo();
        String pkg = getApplicationContext().getPackageName();
        // Prefers the app notification settings screen with uid and package extras. It falls back
        // to the app details screen, addressed by a package: URI, when no activity handles that
        // action.
        if (AppUtils.isIntentExisting(
                mActivity,
                "android.settings.APP_NOTIFICATION_SETTINGS"
        )) {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_uid", appInfo.uid);
            intent.putExtra("app_package", pkg);
        } else {
            Uri packageURI = Uri.parse("package:" + pkg);
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
        }
        startActivity(intent);
    }

    protected void onEnterForeground() {
        //清除推送通知未读消息数
        NotifyManager.clearUnreadMsgNumber();
    }

    private void onBaseActivityStopEvent(Context context) {
        // Checked on every stop, but only the stop that leaves the app in background runs the
        // background work.
        if (AppHelper.getInstance().isAppInBackground()) {
            onAppInBackground(context);
        }
    }

    protected void onAppInBackground(Context context) {
        // Cleared first so the next resume of any activity runs the foreground block again.
        KartorApplication.isAppOnForeground = false;

        //发送下线广播
        MessengerChannelFacade.sendHeartBeat(context, 3);

        //上报上次定位
        KartorMapLatLng lastLocation = SharedPreferencesUtils.getLastLoc(mActivity);
        // Both coordinates must be farther than 1e-6 from zero; a stored 0.0 latitude or longitude
        // is treated as no location and nothing is sent.
        if (Math.abs(lastLocation.lat) > 1e-6 && Math.abs(lastLocation.lng) > 1e-6) {
            UserWebService.getInstance().updateUserLocation(
                    true,
                    lastLocation.time,
                    lastLocation.lat,
                    lastLocation.lng,
                    lastLocation.direction,
                    null
            );
        }

        //离开前台统计事件
        KartorStatsCommonAgent.onEvent(
                context,
                "2803"
        );
        //单位时间内进入活跃总次数事件结束点
        KartorStatsCommonAgent.onEndTimeEvent(
                context,
                "2804"
        );

        AppHelper appHelper = AppHelper.getInstance();

        appHelper.stopNetworkServices(context);

        if (appHelper.existLoggedInAccount()) {
            // Logged-in users get the stored unread count as the launcher badge; logged-out users
            // get 0.
            BadgeManager.setBadgeCount(
                    this,
                    SharedPreferencesUtils.getUnreadMessageCount(this)
            );
        } else {
            //未登录的时候不显示徽标未读数
            BadgeManager.setBadgeCount(this, 0);
        }

        onEnterBackground();
    }

    /**
     * Empty hook, called at the end of onAppInBackground.
     */
    protected void onEnterBackground() {
    }

    private boolean isNotifyActivity() {
        // Compares exact class names, so a subclass of NotifyActivity does not match.
        return NotifyActivity.class.getName().equals(getClass().getName());
    }

    private boolean isDriveModeActivity() {
        return DriveModeActivity.class.getName().equals(getClass().getName());
    }

    private void startGetPopupListener() {
        PopupMessageNotificationManager.getInstance(mActivity).registerMessageChangeListener(mPopupChangeListener);
    }

    private void endGetPopupListener() {
        PopupMessageNotificationManager.getInstance(mActivity).unregisterMessageChangeListener(mPopupChangeListener);
    }

    protected void triggerNearPrompt(CommonTextPrompt commonTextPrompt) {
        // Portrait only. Small near prompts play sound 2 and show a dialog only for the subscriber
        // or subscribed user; team transfers show only for the header. Any other prompt type is
        // ignored.
        boolean showDialog = allowShowDialog();
        if (showDialog) {
            if (commonTextPrompt instanceof CarNearPromptForSmall) {
                CarNearPromptForSmall carNearPromptForSmall = (CarNearPromptForSmall) commonTextPrompt;
                if (getAccountUserId().equals(carNearPromptForSmall.getSubscriber()) || getAccountUserId().equals(carNearPromptForSmall.getSubscribed())) {
                    SoundPoolManager.getInstance().playSound(2);
                    showPrompt(commonTextPrompt, Constans.PUSH_MESSAGE_TYPE_NEAR_200);
                }
            } else if (commonTextPrompt instanceof TeamTransferData) {
                TeamTransferData teamTransferData = (TeamTransferData) commonTextPrompt;
                if (getAccountUserId().equals(teamTransferData.getHeader())) {
                    showPrompt(commonTextPrompt, Constans.PUSH_MESSAGE_TYPE_TRANSFER);
                }
            }
        }
    }

    /**
     * @param commonTextPrompt
     * @param type             1 订单接近地点
     *                         2 其他人开车靠近
     *                         3 较远距离接近提醒
     *                         4 车队队长转让
     *                         5 目标设置提醒
     */

    public void showPrompt(CommonTextPrompt commonTextPrompt, int type) {
        // Portrait only. Order, near-200, near-1500 and target prompts each keep at most one
        // dialog, dismissing a showing one first. The transfer dialog is not stored, so earlier
        // ones stay open. Unknown types do nothing.
        boolean showDialog = allowShowDialog();
        if (showDialog) {
            switch (type) {
                case Constans.PUSH_MESSAGE_TYPE_ORDER_NEAR:
                    if (mOrderDialog != null && mOrderDialog.isShowing()) {
                        mOrderDialog.dismiss();
                    }
                    mOrderDialog = getAlertDialog(commonTextPrompt);
                    break;
                case Constans.PUSH_MESSAGE_TYPE_NEAR_200:
                    if (mShortNearDialog != null && mShortNearDialog.isShowing()) {
                        mShortNearDialog.dismiss();
                    }
                    mShortNearDialog = DialogUtils.showNearPromptAlertDialog(mActivity, (CarNearPromptForSmall) commonTextPrompt);
                    break;
                case Constans.PUSH_MESSAGE_TYPE_NEAR_1500:
                    if (mLongNearDialog != null && mLongNearDialog.isShowing()) {
                        mLongNearDialog.dismiss();
                    }
                    mLongNearDialog = getAlertDialog(commonTextPrompt);
                    break;
                case Constans.PUSH_MESSAGE_TYPE_TRANSFER:
                    getAlertDialog(commonTextPrompt);
                    break;
                case Constans.PUSH_MESSAGE_TYPE_TARGET:
                    if (mTargetDialog != null && mTargetDialog.isShowing()) {
                        mTargetDialog.dismiss();
                    }
                    mTargetDialog = getAlertDialog(commonTextPrompt);
                    break;
                default:
                    break;
            }
        }
    }

    private AlertDialog getAlertDialog(CommonTextPrompt commonTextPrompt) {
        // A title-and-message dialog with one button that only dismisses it; the message comes
        // from the prompt's getPop text.
        return DialogUtils.showAlertDialog(mActivity, getString(R.string.tip), commonTextPrompt.getPop(), getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void clickOpenChooseDialog(List<SelectItemsJumpKartorUrlDialog.KartorDataJumpData> datas) {
        // Both lists are reset before the dialog is reused, so positions always match the entries
        // passed in this call. An empty list shows an empty dialog.
        mFontColors.clear();
        mUrlList.clear();
        if (chooseDoDialog == null) {
            chooseDoDialog = new CommonActionDialog(mActivity);
            chooseDoDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDoDialog.dismiss();
                    // Looks up the URL by the clicked row position in the current mUrlList and
                    // opens it in normal jump mode.
                    KartorDataUtils.openUrl(mActivity, mUrlList.get(position), "jump_mode_normal");
                }
            });
        }


        for (int i = 0; i < datas.size(); i++) {
            SelectItemsJumpKartorUrlDialog.KartorDataJumpData data = datas.get(i);
            mFontColors.add(new ActionDialogAdapter.FontColor(data.text));
            mUrlList.add(data.url);
        }

        // The dialog's content is replaced with this call's entries before it is shown.
        chooseDoDialog.addDialogContent(mFontColors);
        chooseDoDialog.show();
    }

    @Override
    public void showPopupWindow(List<SelectItemsJumpKartorUrlDialog.KartorDataJumpData> datas) {
        // PopupWindowable entry point; it shows the entries in the shared action dialog.
        clickOpenChooseDialog(datas);
    }

    @Override
    public void onShowMark() {

    }

    @Override
    public void onHiddenMark() {

    }


}
