/*
 * Shows a car's driving-license certification state, and once the license is certified, its
 * recorded details; it also sends the user on to certify or re-certify. onCreate reads the car id
 * and entry type from the intent, binds views and sets a provisional title. Each onResume
 * refetches the car detail through AppServerCarService, and on success initView lays out the page
 * by verify state and entry type, while ViewTipModule switches between data and failure views and
 * retries through requestData. The tag on mHeaderRightTitle, written in initView, is shared state:
 * it decides what the right-title click does and whether onResume/onPause time a statistics event.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.rxkartor.RxView;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarLicensePicVerifyStateTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

import java.util.Date;
import java.util.Locale;

/**
 * 行驶证认证介绍界面
 */
public class CarLicenseIntroActivity extends BaseActivity {

    @InjectView(R.id.certify_tip_bg)
    LinearLayout mCertifyTipBg;

    @InjectView(R.id.certify_tip_icon)
    ImageView mCertifyIv;

    @InjectView(R.id.certify_tip_text)
    TextView mCertifyTv;

    @InjectView(R.id.certify_btn)
    Button mCertifyBtn;

    @InjectView(R.id.unauthorized_or_checking_layout)
    LinearLayout mPrivilegeLayout;

    @InjectView(R.id.already_certify_layout)
    LinearLayout mAlreadyCertifyLayout;

    @InjectView(R.id.car_license_integral_layout)
    LinearLayout mIntegralLayout;

    @InjectView(R.id.car_license_integral_line)
    View mIntegralLine;

    @InjectView(R.id.auth_score)
    TextView mAuthScore;

    @InjectView(R.id.score_desc)
    TextView mScoreDesc;

    @InjectView(R.id.license_plate_number)
    TextView mPlateNumberTv;

    @InjectView(R.id.car_owner_text)
    TextView mCarOwnerTv;

    @InjectView(R.id.mycar_info_vin_text)
    TextView mCarInfoVinTv;

    @InjectView(R.id.car_engines_text)
    TextView mCarEnginesTv;

    @InjectView(R.id.vehicle_registration_time_text)
    TextView mCarrRegisTimeTv;
    @InjectView(R.id.header_right_title)
    TextView mHeaderRightTitle;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;


    /**
     * Tag values stored on mHeaderRightTitle: "0" makes the right title open the license screen,
     * and "1" makes it check whether re-certification is allowed.
     */
    private static final String CAR_LICENSE_INFO = "0";
    private static final String RESTART_VERIFY = "1";
    /**
     * Possible values of the entry type read from the intent; within this class only TYPE_BREAK
     * and TYPE_NO_SEARCH_BREAK are compared against.
     */
    public static final String TYPE_BREAK = "type_break";
    public static final String TYPE_CAR_REPORT = "type_car_report";
    public static final String TYPE_CAR_CHAT = "type_car_chat";
    public static final String TYPE_CAR_HOME = "type_car_home";
    public static final String TYPE_CONDITION = "type_condition";
    public static final String TYPE_NO_SEARCH_BREAK = "type_no_search_break";

    private CarEntity mCarEntity;
    private String mType;
    /**
     * Verify state copied from CarEntity; initView handles 0, 1 and 2 and leaves the baseline
     * layout for any other value.
     */
    private int mCarLicenseState;
    private String mCarId;
    /**
     * Only the value 1 shows the score section; every other value hides it.
     */
    private int mHasScoreRights;
    private ViewTipModule mViewTipModule;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_license_intro);
        bindHeaderView();
        // Must follow setContentView so the views exist, and precede ViewTipModule, which is
        // handed mMainLayout and mDataLayout.
        ButterKnife.inject(this);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        // Has to run before the title check below, because mType is read there; initView may later
        // replace this provisional title.
        getIntentData();
        setLeftTitle();
        setPageInfoStatic();
        if (TYPE_NO_SEARCH_BREAK.equals(mType)) {
            setHeaderTitle(getString(R.string.authentication_intro));
        } else {
            setHeaderTitle(getString(R.string.break_rule_search));
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mType = IntentExtra.getStartCarLicenseIntroActType(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TYPE_BREAK.equals(mType)) {
            KartorStatsCommonAgent.onStartTimeEvent("1304");
        }
        // The tag is still null on the first resume because initView has not run yet, so this
        // timed event only starts once data has shown the "0" state.
        if (CAR_LICENSE_INFO.equals(mHeaderRightTitle.getTag())) {
            KartorStatsCommonAgent.onStartTimeEvent("24140404");
        }
        // Refetches on every resume, so returning from a certification screen picks up the new
        // verify state.
        requestData();
    }

    private void requestData() {
        AppServerCarService.getInstance().getUserCarDetail(true, mCarId, new BaseTaskCallback<CarEntity, Integer>() {
            @Override
            public void onSuccess(CarEntity result) {
                mViewTipModule.showSuccessState();
                // A successful call with a null body is treated like a failure and shows the same
                // "1001" state.
                if (result != null) {
                    mCarEntity = result;
                    mCarLicenseState = mCarEntity.getVerifyState();
                    mHasScoreRights = mCarEntity.getHasScoreRights();
                    initView();
                } else {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onFailure(Integer error) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("1002");
            }

            // Once the activity is destroyed, no further response is accepted, so the callbacks
            // never touch dead views.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Resets the page to a baseline on every call (right title, tag "0", tip colours, 24dip white
     * text, privilege layout shown, details and button hidden), then lets the state branch
     * override it. Because requestData runs on every resume, this baseline stops an earlier
     * state's layout from lingering, e.g. the button shown for state 0 is hidden again when the
     * state becomes 1.
     */
    private void initView() {
        setRightTitle(getString(R.string.go_out_verify));
        mHeaderRightTitle.setTag(CAR_LICENSE_INFO);
        //用户权限信息
        mCertifyTipBg.setBackgroundColor(getResources().getColor(R.color.certify_tip_bg));
        mCertifyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        mCertifyTv.setTextColor(getResources().getColor(R.color.white));
        ViewUtils.visible(mPrivilegeLayout);
        ViewUtils.gone(mAlreadyCertifyLayout, mCertifyBtn);
        mAuthScore.setText(mCarEntity.getAuthScore());
        mScoreDesc.setText(mCarEntity.getScoreDesc());
        mIntegralLayout.setVisibility(mHasScoreRights == 1 ? View.VISIBLE : View.GONE);
        mIntegralLine.setVisibility(mHasScoreRights == 1 ? View.VISIBLE : View.GONE);

        // Example: entry type TYPE_BREAK with state 0 takes this branch (grey tip, 20dip grey
        // text, button shown). The same state 0 with TYPE_NO_SEARCH_BREAK falls to the switch
        // instead.
        if (!TYPE_NO_SEARCH_BREAK.equals(mType) && mCarLicenseState == 0) {//违章查询未认证
            setHeaderTitle(getString(R.string.break_rule_search));
            mCertifyTipBg.setBackgroundColor(getResources().getColor(R.color.divider_line));
            mCertifyIv.setImageResource(R.drawable.ic_car_license_not_certify);
            mCertifyTv.setText(getResources().getString(R.string.break_rule_certify_car_license));
            mCertifyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mCertifyTv.setTextColor(getResources().getColor(R.color.gray_66));
            ViewUtils.visible(mCertifyBtn);
        } else {
            mCertifyIv.setImageResource(R.drawable.ic_car_license_already_certify);
            switch (mCarLicenseState) {
                case 0://未认证
                    setHeaderTitle(getString(R.string.authentication_intro));
                    mCertifyTv.setText(getString(R.string.car_license_certify));
                    ViewUtils.visible(mCertifyBtn);
                    break;
                // The right title text changes here, but the tag stays "0", so a click still opens
                // the license screen rather than the re-certify check.
                case 1://等待审核
                    setHeaderTitle(getString(R.string.authentication));
                    setRightTitle(getString(R.string.car_license_detail));
                    mCertifyIv.setImageResource(R.drawable.ic_car_license_certify_ing);
                    mCertifyTv.setText(getString(R.string.car_license_certify_ing_point));
                    break;
                case 2://已认证
                    setHeaderTitle(getString(R.string.car_license_detail));
                    setRightTitle(getString(R.string.fresh_authentication));
                    // Only this state sets tag "1", which switches the right-title click to the
                    // re-certify check and stops onResume/onPause from timing the "0" event.
                    mHeaderRightTitle.setTag(RESTART_VERIFY);
                    mCertifyTv.setText(getString(R.string.car_license_already_certify));
                    ViewUtils.gone(mPrivilegeLayout);
                    ViewUtils.visible(mAlreadyCertifyLayout);
                    setData();
                    break;
                default:
                    break;
            }
        }

        // The listener reads the tag at click time, so the same listener serves both the "0" and
        // "1" modes.
        RxView.clickRepeat(mHeaderRightTitle, 2000L, mHeaderRightTitleListener);
    }

    /**
     * Called only for verified cars (state 2). Each setter leaves the layout's existing text in
     * place when its value is blank.
     */
    private void setData() {
        setCarPlate(mCarEntity.getPlate());
        setCarOwnerTxt(mCarEntity.getOwner());
        setCarFrameNo(mCarEntity.getCarFrameNo());
        setCarEngines(mCarEntity.getEngine());
        setRegisterTimeText(mCarEntity.getRegister());
    }

    /**
     * 设置行驶证上的车牌号码
     *
     * @param plate 车牌号码
     */
    private void setCarPlate(String plate) {
        if (MyTextUtils.isNotBlank(plate)) {
            mPlateNumberTv.setText(plate);
        }
    }

    /**
     * 设置行驶证上的车主名
     *
     * @param carOwnerTxt 车主名
     */
    private void setCarOwnerTxt(String carOwnerTxt) {
        if (MyTextUtils.isNotBlank(carOwnerTxt)) {
            mCarOwnerTv.setText(carOwnerTxt);
        }
    }

    /**
     * 设置行驶证上的车架号
     *
     * @param carFrameNo 车架号
     */
    private void setCarFrameNo(String carFrameNo) {
        if (MyTextUtils.isNotBlank(carFrameNo)) {
            // Upper-cases with Locale.ENGLISH so the result does not depend on the device locale's
            // case rules.
            mCarInfoVinTv.setText(carFrameNo.toUpperCase(Locale.ENGLISH));
        }
    }

    /**
     * 设置行驶证上的发动机号码
     *
     * @param engineNo 发动机号码
     */
    private void setCarEngines(String engineNo) {
        if (MyTextUtils.isNotBlank(engineNo)) {
            mCarEnginesTv.setText(engineNo);
        }
    }

    /**
     * 设置行驶证上的注册时间
     *
     * @param time 注册时间
     */
    private void setRegisterTimeText(String time) {
        // Parses and re-formats with the same pattern; a value that does not parse gives null and
        // leaves the view unchanged.
        Date date = TimeUtils.StringToDate(time, "yyyy-MM-dd");
        if (date != null) {
            mCarrRegisTimeTv.setText(TimeUtils.getDate(date.getTime(), "yyyy-MM-dd"));
        }
    }

    /**
     * All five detail fields are read-only here, so tapping any of them shows the same toast.
     */
    @OnClick({R.id.license_plate_number, R.id.car_owner_text, R.id.mycar_info_vin_text, R.id.car_engines_text, R.id.vehicle_registration_time_text})
    public void onClick() {
        ToastUtils.showToast(mActivity, getString(R.string.can_not_edit), false);
    }

    private View.OnClickListener mHeaderRightTitleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With tag "1", it first asks the server whether re-certifying is allowed; any other
            // tag, including null, opens the license screen directly.
            if (RESTART_VERIFY.equals(mHeaderRightTitle.getTag())) {
                KartorStatsCommonAgent.onEvent(mActivity, "24140405");
                getCarLicensePicVerifyState();
            } else {
                KartorStatsCommonAgent.onEvent(mActivity, "24140403");
                ActivityNavCar.getInstance().startCarLicenseActivity(mActivity, mCarId, 2058, mPageInfo);
            }
        }
    };

    private void getCarLicensePicVerifyState() {
        CarWebService.getInstance().getCarLicensePicVerifyState(true, mCarId,
                new MyAppServerGetTaskCallback<GetCarLicensePicVerifyStateTask.QueryParams, GetCarLicensePicVerifyStateTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarLicensePicVerifyStateTask.QueryParams queryParams, Void aVoid, GetCarLicensePicVerifyStateTask.ResJO resJO) {
                        if (resJO != null) {
                            // A license_verify_state of 1 blocks re-certification with a toast;
                            // any other value opens the certify screen with the same arguments as
                            // startCertify.
                            if (resJO.result.license_verify_state == 1) {
                                ToastUtils.showToast(mActivity, getString(R.string.can_not_re_certification), false);
                            } else {
                                ActivityNavCar.getInstance().startCarLicenseCertifyActivity(mActivity, mCarId, mPageInfo, mType);
                            }
                        } else {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(GetCarLicensePicVerifyStateTask.QueryParams queryParams, Void aVoid, GetCarLicensePicVerifyStateTask.ResJO resJO) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("1002");
                    }
                });
    }


    @OnClick(R.id.certify_btn)
    void startCertify() {
        KartorStatsCommonAgent.onEvent(mActivity, "24140401");
        ActivityNavCar.getInstance().startCarLicenseCertifyActivity(mActivity, mCarId, mPageInfo, mType);
    }

    /**
     * Returns RESULT_OK to the caller, hides the keyboard and applies a slide-right exit animation
     * after finish.
     */
    @Override
    protected void onBackBtnClick() {
        setResult(Activity.RESULT_OK);
        finish();
        ViewUtils.hideSoftInput(mActivity);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Consumes the back key and returns RESULT_OK, but unlike onBackBtnClick it neither
            // hides the keyboard nor sets the slide animation.
            case KeyEvent.KEYCODE_BACK:
                result = true;
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the same timed events that onResume starts, checked under the same conditions.
        if (TYPE_BREAK.equals(mType)) {
            KartorStatsCommonAgent.onEndTimeEvent(mActivity, "1304");
        }
        if (CAR_LICENSE_INFO.equals(mHeaderRightTitle.getTag())) {
            KartorStatsCommonAgent.onEndTimeEvent(mActivity, "24140404");
        }
    }
}
