/*
 * Lets the user attach a car license picture, either from the camera screen or from a single-pick
 * album, and submits it in two network steps. The file is uploaded first, and the returned path is
 * then posted against the car id read from the launch intent. onActivityResult stores the chosen
 * file in mFilePath and reveals the preview, and submitCrtify treats that visible preview as proof
 * that a picture exists. A blocking dialog stays up across both calls and is dismissed when the
 * second call ends or the first one fails.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadCarLicenseTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CarLicenseCertifyActivity extends BaseActivity {

    /**
     * Made visible by onActivityResult once a picture arrives; submitCrtify reads that visibility.
     */
    @InjectView(R.id.car_license_pic)
    ImageView mCarLicensePicIv;

    @InjectView(R.id.car_license_no_pic)
    TextView mNoPicLayout;

    private String mCarId;
    /**
     * Launch type from the intent; when it equals CarLicenseIntroActivity.TYPE_BREAK, submit logs
     * an extra stats event.
     */
    private String mType;
    /**
     * Created lazily on first use and then reused, so its click listener is registered only once.
     */
    private CommonActionDialog mChooseDialog;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 20121;
    public static final int REQUEST_SELECT_IMAGE = 20122;
    /**
     * Local file path that uploadImage sends. It is set only in onActivityResult, so it stays null
     * until a picture is chosen.
     */
    private String mFilePath;

    /**
     * Row positions in the chooser. They must match the order in which showImagesProcessDialog
     * adds the take-photo and album labels.
     */
    private final int TYPE_TAKE_PHOTO = 0;
    private final int TYPE_ALBUM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_license_certify);
        ButterKnife.inject(this);

        bindHeaderView();
        setLeftTitle();
        getIntentData();
        // mBlockDialog is inherited and must exist before uploadImage calls show on it.
        mBlockDialog = new BlockDialog(mActivity);
    }


    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);

        mType = IntentExtra.getStartCarLicenseIntroActType(intent);
    }

    @OnClick(R.id.add_car_license_pic_layout)
    void uploadPic(){
        showImagesProcessDialog();
    }

    private void showImagesProcessDialog(){
        List<ActionDialogAdapter.FontColor> colorStrList = new ArrayList<>();
        colorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
        colorStrList.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));

        if(null == mChooseDialog){
            mChooseDialog = new CommonActionDialog(mActivity);
            mChooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mChooseDialog.dismiss();
                    switch (position) {
                        case TYPE_TAKE_PHOTO:
                            Intent intent = new Intent(mActivity, CarLicenseTakePicActivity.class);
                            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                            break;
                        case TYPE_ALBUM:
                            //打开本地相册
                            Intent albumIntent = new Intent(mActivity, SinglepickActivity.class);
                            startActivityForResult(albumIntent, REQUEST_SELECT_IMAGE);
                            break;
                    }
                }
            });
        }
        // The label list is rebuilt and passed in on every call, even though the dialog and its
        // listener are reused. A click on any position other than 0 or 1 does nothing.
        mChooseDialog.addDialogContent(colorStrList);
        mChooseDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PictureModel pictureModel;
        Bitmap bitmap;

        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The path stored for upload and the path decoded for the preview both come
                    // from ImageUtils, with false and true passed respectively.
                    File imageFile = new File(ImageUtils.getCarLicenseImageTempFilePath(mActivity, false));
                    mFilePath = Uri.fromFile(imageFile).getPath();

                    imageFile = new File(ImageUtils.getCarLicenseImageTempFilePath(mActivity, true));
                    bitmap = BitmapFactory.decodeFile(imageFile.getPath());
                    if(null != bitmap){
                        mCarLicensePicIv.setImageBitmap(bitmap);
                    }

                    // The preview is shown even when decoding returned null, and that still counts
                    // as a picture being present for submitCrtify.
                    ViewUtils.visible(mCarLicensePicIv);
                    ViewUtils.gone(mNoPicLayout);
                }
                break;
            case REQUEST_SELECT_IMAGE:
                // Only a result code of 90 with non-null data is handled. RESULT_OK or a cancel
                // from the album picker leaves the current picture unchanged.
                if(resultCode == 90 && null != data){
                    pictureModel = data.getParcelableExtra("pictureModel");
                    File imageFile = new File(pictureModel.getPicUrl());
                    mCarLicensePicIv.setImageURI(Uri.fromFile(imageFile));

                    // The picker's picture url is used as a local file path, so mFilePath ends up
                    // as that same path.
                    mFilePath = Uri.fromFile(imageFile).getPath();

                    ViewUtils.visible(mCarLicensePicIv);
                    ViewUtils.gone(mNoPicLayout);
                }
                break;
        }
    }

    @OnClick(R.id.submit_certify)
    void submitCrtify(){
        // Logged on every submit attempt, before the picture check.
        KartorStatsCommonAgent.onEvent(mActivity, "24140402");

        if(CarLicenseIntroActivity.TYPE_BREAK.equals(mType)){
            KartorStatsCommonAgent.onEvent(mActivity, "1305");
        }

        // Visibility stands in for a chosen picture. Without it, no upload starts and a tip toast
        // is shown.
        if(View.VISIBLE == mCarLicensePicIv.getVisibility()){
            uploadImage();
        }else{
            ToastUtils.showToast(mActivity, getString(R.string.no_car_license_pic_tip), false);
        }
    }

    private void uploadImage(){
        // The dialog is not dismissed on upload success; the callbacks in saveImagePath close it.
        mBlockDialog.show();
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, mFilePath, new UploadFileTaskCallback() {
            @Override
            public void onSuccess(String imgPath) {
                saveImagePath(imgPath);
            }

            @Override
            public void onFailure() {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }

            @Override
            public void onCancelled() {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }

            @Override
            public boolean acceptResp() {
                // Reports false once the activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    private void saveImagePath(String path){
        // Posts the uploaded image path for mCarId. Success finishes the activity, while failure
        // or error keeps it open so the user can submit again.
        CarWebService.getInstance().uploadCarLicense(true, mCarId, path, new MyAppServerTaskCallback<UploadCarLicenseTask.QueryParams, UploadCarLicenseTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(UploadCarLicenseTask.QueryParams uriParams, UploadCarLicenseTask.BodyJO bodyJO, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showToast(mActivity, getString(R.string.car_license_upload_success), false);
                finish();
            }

            @Override
            public void onFailure(UploadCarLicenseTask.QueryParams uriParams, UploadCarLicenseTask.BodyJO bodyJO, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }
        });
    }
}
