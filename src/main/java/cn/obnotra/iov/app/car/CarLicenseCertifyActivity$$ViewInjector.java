/*
 * Binds the activity's license preview image and its placeholder text by id, and routes clicks on
 * the add-picture area and the submit button to the activity's uploadPic and submitCrtify. reset
 * clears only the two view fields and leaves both click listeners in place.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarLicenseCertifyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.CarLicenseCertifyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_license_no_pic, "field 'mNoPicLayout'");
    target.mNoPicLayout = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_license_pic, "field 'mCarLicensePicIv'");
    target.mCarLicensePicIv = (ImageView) view;
    // Each listener holds the target instance directly. The description strings label the binding
    // when a required view cannot be found.
    view = finder.findRequiredView(source, R.id.add_car_license_pic_layout, "method 'uploadPic'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.uploadPic();
        }
      });
    view = finder.findRequiredView(source, R.id.submit_certify, "method 'submitCrtify'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.submitCrtify();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.car.CarLicenseCertifyActivity target) {
    target.mNoPicLayout = null;
    target.mCarLicensePicIv = null;
  }
}
