/*
 * Screen for binding a device to one car, or for showing an already bound device. onCreate reads
 * the car id, device id, bound flag and request code from the launching Intent, then initView
 * branches on the bound flag. In the unbound case, requestData loads the car from the app server
 * into mCarEntity, and the user can change model and fuel grade, which also update mCarEntity.
 * Submitting validates the ID and SN from GetDeviceCodeFragment, saves model and fuel grade via
 * updateCar, and only after that succeeds calls bindDevice. A successful bind refreshes the car
 * list, may return the device id to the caller, and finishes one second later.
 */
package cn.obnotra.iov.app.car.libao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.GetDeviceCodeFragment;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.DeviceBindTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;
import cn.cstonline.kartor3.R;

import java.util.HashMap;
import java.util.Map;

public class LibaoEditCarDeviceActivity extends BaseActivity{
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    //是否有车辆或是否绑定设备
    private boolean mIsBound;
    private String mCarId;
    /**
     * Starts as an empty entity so the setters in actionClick, checkoutForm and onActivityResult
     * have a target before the server reply arrives; requestData replaces it with the loaded car,
     * and it collects the user's edits until submit.
     */
    private CarEntity mCarEntity = new CarEntity();
    //ID sn 文本布局
    @InjectView(R.id.is_bound_layout)
    LinearLayout mIsBoundLayout;
    @InjectView(R.id.edit_car_car_type_text)
    TextView mCarTypeTv;
    @InjectView(R.id.edit_car_gasno_text)
    TextView mCarGasnoTv;
    /**
     * Maps fuel-grade codes to display labels; it is only built in the unbound branch of initView,
     * and setCarGasNo reads it.
     */
    private Map<String, String> mGasnoMap;
    @InjectView(R.id.unbind_layout)
    LinearLayout mUnbindLayout;
    //驾图盒子的描述
    @InjectView(R.id.bind_car_device_descript)
    TextView mDescriptText;
    private GetDeviceCodeFragment mGetDeviceCodeFragment;
    private ActionSheetDialog mGasnoChooseDialog;
    private ViewTipModule mViewTipModule;
    /**
     * A nonzero value makes a successful bind return the device id through setResult.
     */
    private int mRequestCode;
    /**
     * Device id from the Intent, used to pre-fill the ID field of the fragment.
     */
    private String mDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libao_edit_car_device);
        ButterKnife.inject(this);
        // getParameter has to run before initView, because initView branches on mIsBound and
        // passes mDeviceId to the fragment.
        getParameter();
        initView();
    }

    /**
     * 获取参数
     */
    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mDeviceId = IntentExtra.getDeviceId(intent);
        mIsBound=IntentExtra.getIsBound(intent);
        mRequestCode = IntentExtra.getRequestCode(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        // In the bound state only the bound layout is shown: no car data is requested and no
        // fragment, block dialog or tip module is set up.
        if (mIsBound) {
            setHeaderTitle("利宝驾图盒子");
            ViewUtils.visible(mIsBoundLayout);
        } else {
            ViewUtils.gone(mIsBoundLayout);
            String title = "绑定" + getResources().getString(R.string.odb_device_name) ;
            setHeaderTitle(title);
            setPageInfoStatic();
            mGasnoMap = new HashMap<String, String>();
            mGasnoMap.put("0", getString(R.string.car_edit_gasno_0));
            mGasnoMap.put("90", getString(R.string.car_edit_gasno_90));
            mGasnoMap.put("93", getString(R.string.car_edit_gasno_93));
            mGasnoMap.put("97", getString(R.string.car_edit_gasno_97));
            // Modal dialog kept on screen from the start of updateCarData until the bind request
            // finishes.
            mBlockDialog = new BlockDialog(mActivity);

            // The fragment is declared in the layout and supplies the ID and SN that checkoutForm
            // validates.
            mGetDeviceCodeFragment = (GetDeviceCodeFragment) getFragmentManager().findFragmentById(R.id.get_device_code_faragment2);
            mGetDeviceCodeFragment.setID(mDeviceId);
            ViewUtils.visible(mMainLayout);
            requestData();
            // The tip module is given the main and unbind layouts, and its retry callback runs
            // requestData again.
            mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mUnbindLayout, new ViewTipModule.Callback() {
                @Override
                public void getData() {
                    requestData();
                }
            });
        }
    }

    private void requestData() {
        // A null result counts as failure with code "1001", as does a server failure; a thrown
        // error shows "1002". acceptResp drops every reply once the activity is destroyed.
        AppServerCarService.getInstance().getUserCarDetail(true, mCarId, new BaseTaskCallback<CarEntity, Integer>() {
            @Override
            public void onSuccess(CarEntity result) {
                if (result != null) {
                    mViewTipModule.showSuccessState();
                    mCarEntity = result;
                    updateView(result);
                } else {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onFailure(Integer integer) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void updateView(CarEntity result) {
        if (result != null) {
            setCarTypeName(result.getModel());
            setCarGasNo(result.getGasno());
            String deviceName=getResources().getString(R.string.odb_device_name) ;
            // Fills the why_bind string with the device name, for example "why_bind" applied to
            // the odb_device_name text.
            mDescriptText.setText(getString(R.string.why_bind, deviceName));
        }
    }

    private void setCarTypeName(String typeName) {
        mCarTypeTv.setText(typeName);
    }

    private void setCarGasNo(String num) {
        // A null code leaves the current label unchanged. An unknown code falls back to the "93"
        // label, so "95" is shown as the 93 label.
        if (num != null) {
            String gasnoLabel = mGasnoMap.get(num);
            if (gasnoLabel == null) {
                gasnoLabel = mGasnoMap.get("93");
            }
            mCarGasnoTv.setText(gasnoLabel);
        }
    }

    @OnClick(R.id.bind_car_device_descript)
    void deviceDescriptClick() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getBindDeviceIntroducePageUrl(),null);
    }


    @OnClick(R.id.edit_car_car_type_layout)
    void onCarTypeClick() {
        // Request code 1004 is the one onActivityResult matches to apply the chosen model.
        ActivityNav.car().startTypeChoose(mActivity, 1004, mPageInfo);
    }

    @OnClick(R.id.edit_car_car_gasno_layout)
    void onCarGasnoClick() {
        // The action sheet is built on first use and then reused; each grade button carries its
        // code as a tag that matches a mGasnoMap key.
        if (mGasnoChooseDialog == null) {
            mGasnoChooseDialog = new ActionSheetDialog(mActivity);
            View contentView = getLayoutInflater().inflate(R.layout.car_gasno_action_sheet, null);
            mGasnoChooseDialog.setContentView(contentView);
            Button btn90 = (Button) contentView.findViewById(R.id.gasno_90_btn);
            btn90.setTag("90");
            Button btn93 = (Button) contentView.findViewById(R.id.gasno_93_btn);
            btn93.setTag("93");
            Button btn97 = (Button) contentView.findViewById(R.id.gasno_97_btn);
            btn97.setTag("97");
            Button gasno0Btn = (Button) contentView.findViewById(R.id.gasno_0_btn);
            gasno0Btn.setTag("0");
            Button cancelBtn = (Button) contentView.findViewById(R.id.action_sheet_cancel_btn);
            btn90.setOnClickListener(actionClick);
            btn93.setOnClickListener(actionClick);
            btn97.setOnClickListener(actionClick);
            gasno0Btn.setOnClickListener(actionClick);
            cancelBtn.setOnClickListener(actionClick);
        }
        mGasnoChooseDialog.show();
    }

    private View.OnClickListener actionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cancel button only dismisses. Any other button shows its own text and stores its
            // tag as the new fuel grade, for example tapping the 97 button stores "97" in
            // mCarEntity.
            if (R.id.action_sheet_cancel_btn != v.getId()) {
                String tag = (String) v.getTag();
                String gasnoName = ((Button) v).getText().toString();
                mCarGasnoTv.setText(gasnoName);
                if (tag != null && !tag.equals(mCarEntity.getGasno())) {
                    mCarEntity.setGasno(tag);
                }
            }
            mGasnoChooseDialog.dismiss();
        }
    };

    /**
     * 验证表单
     */
    private boolean checkoutForm(){
        // Checks run in order: ID empty, ID format, SN empty, SN format, car type empty. The first
        // failure shows an alert and returns false. A valid ID or SN is written into mCarEntity
        // even when a later check fails.
        boolean result = false;
        String id = mGetDeviceCodeFragment.getID();
        if (MyTextUtils.isEmpty(id)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.id_unable_empty));
        }
        else{
            boolean checkID = MyRegExUtils.checkDeviceId(id);
            if (checkID) {
                if (mCarEntity != null) {
                    mCarEntity.setDin(id);
                }
                String sn = mGetDeviceCodeFragment.getSN();
                if (MyTextUtils.isEmpty(sn)) {
                    DialogUtils.showOkAlertDialog(mActivity, getString(R.string.sn_unable_empty));
                } else {
                    boolean checkSn = MyRegExUtils.checkDeviceSn(sn);
                    if (checkSn) {
                        if (mCarEntity != null) {
                            mCarEntity.setDsn(sn);
                        }
                        // Only the displayed type text is checked, not whether mCarEntity has a
                        // model id.
                        String carTypeName = mCarTypeTv.getText().toString().trim();
                        if (MyTextUtils.isEmpty(carTypeName)) {
                            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.car_type_empty_prompt));
                        }
                        else{
                            result = true;
                        }
                    } else {
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_sn));
                    }
                }
            } else {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.input_correct_id));
            }

        }
        return result;
    }

    @OnClick(R.id.submit_btn)
    void submitClick(){
        if (checkoutForm()) {
            if (mGetDeviceCodeFragment != null) {
                // The keyboard is hidden only after validation passes, so it stays open while an
                // alert is shown.
                mGetDeviceCodeFragment.hiddenKeyboard();
            }
            updateCarData();
        }
    }

    private void updateCarData() {
        mBlockDialog.show();
        // A fresh entity carries only the car id, model id and fuel grade, so updateCar receives
        // just these edited fields and not the whole loaded car.
        CarEntity carEntity = new CarEntity();
        carEntity.setCarId(mCarId);
        carEntity.setModelId(mCarEntity.getModelId());
        carEntity.setGasno(mCarEntity.getGasno());
        AppServerCarService.getInstance().updateCar(true, carEntity, new BaseTaskCallback<Void, AppServerResJO>() {
            @Override
            public void onSuccess(Void result) {
                // The block dialog stays shown here because binding continues the same submit; the
                // failure paths dismiss it.
                requestBind();
            }

            @Override
            public void onFailure(AppServerResJO result) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * 绑定设备
     */
    void requestBind() {
        // The ID and SN sent here are the ones checkoutForm copied into mCarEntity during the same
        // submit.
        CarWebService.getInstance().bindDevice(true, mCarId, mCarEntity.getDin(), mCarEntity.getDsn(), new DeviceBindTaskCallback() {
                    @Override
                    public void onSuccess(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyJO, DeviceBindTask.ResJO resJO) {
                        super.onSuccess(queryParams, bodyJO, resJO);
                        mBlockDialog.dismiss();
                        // Requests a new car list after the bind; the callback adds no handling of
                        // its own.
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                        ToastUtils.show(mActivity, "绑定成功！");
                        // A zero request code means the caller expects no result, so no result is
                        // set.
                        if (mRequestCode != 0) {
                            Intent data = new Intent();
                            IntentExtra.setDeviceId(data, mCarEntity.getDin());
                            setResult(Activity.RESULT_OK, data);
                        }
                        // The one-second delay keeps the success toast visible before the screen
                        // closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyJO, DeviceBindTask.ResJO resJO) {
                        super.onFailure(queryParams, bodyJO, resJO);
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the model chosen from the type screen. The type name falls back to the model
        // name when missing. The fuel type from the result replaces the current grade; if it is
        // null, the shown label stays as before.
        if (1004 == requestCode && resultCode == Activity.RESULT_OK) {
            String modelId = IntentExtra.getModelId(data);
            mCarEntity.setModelId(modelId);
            mCarEntity.setModel(IntentExtra.getModelName(data));
            String carType = IntentExtra.getTypeName(data);
            if (carType == null) {
                carType = mCarEntity.getModel();
            }
            setCarTypeName(carType);
            mCarEntity.setGasno(IntentExtra.getFuelType(data));
            setCarGasNo(mCarEntity.getGasno());
        }
    }

}
