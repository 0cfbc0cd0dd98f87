/*
 * Binds the CarLicenseIntroActivity layout's views to the activity's fields and wires their click
 * handlers, and can clear those fields again. inject looks up each view by resource id through the
 * ButterKnife Finder against source, casts it to the field's type and stores it on target. The
 * certify button calls startCertify, and the five license-detail text views all call the same
 * no-argument onClick. reset undoes the field assignments, so it only makes sense after inject has
 * run on the same target.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class CarLicenseIntroActivity$$ViewInjector {
  /**
   * Reuses one local view variable for every lookup. Each cast to the field's declared type throws
   * ClassCastException if the layout uses a different widget class for that id. findRequiredView
   * fails rather than returning null when an id is missing, and the quoted text names the field
   * and method that needed it.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.CarLicenseIntroActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.certify_tip_bg, "field 'mCertifyTipBg'");
    target.mCertifyTipBg = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.certify_tip_icon, "field 'mCertifyIv'");
    target.mCertifyIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.certify_tip_text, "field 'mCertifyTv'");
    target.mCertifyTv = (TextView) view;
    // The certify button is both stored and given a listener that ignores the clicked view and
    // calls startCertify on target.
    view = finder.findRequiredView(source, R.id.certify_btn, "field 'mCertifyBtn' and method 'startCertify'");
    target.mCertifyBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startCertify();
        }
      });
    view = finder.findRequiredView(source, R.id.unauthorized_or_checking_layout, "field 'mPrivilegeLayout'");
    target.mPrivilegeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.already_certify_layout, "field 'mAlreadyCertifyLayout'");
    target.mAlreadyCertifyLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_license_integral_layout, "field 'mIntegralLayout'");
    target.mIntegralLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_license_integral_line, "field 'mIntegralLine'");
    // Stored as a plain View with no cast, so the layout may use any view class for this divider
    // line.
    target.mIntegralLine = view;
    view = finder.findRequiredView(source, R.id.auth_score, "field 'mAuthScore'");
    target.mAuthScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.score_desc, "field 'mScoreDesc'");
    target.mScoreDesc = (TextView) view;
    // This view and the next four all forward to the same target.onClick(), so the activity cannot
    // tell which detail field was tapped.
    view = finder.findRequiredView(source, R.id.license_plate_number, "field 'mPlateNumberTv' and method 'onClick'");
    target.mPlateNumberTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_owner_text, "field 'mCarOwnerTv' and method 'onClick'");
    target.mCarOwnerTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.mycar_info_vin_text, "field 'mCarInfoVinTv' and method 'onClick'");
    target.mCarInfoVinTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_engines_text, "field 'mCarEnginesTv' and method 'onClick'");
    target.mCarEnginesTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.vehicle_registration_time_text, "field 'mCarrRegisTimeTv' and method 'onClick'");
    target.mCarrRegisTimeTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTitle'");
    target.mHeaderRightTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
  }

  /**
   * Nulls all eighteen fields that inject assigned. The click listeners set in inject stay on the
   * views, and they still hold a reference to target.
   */
  public static void reset(cn.obnotra.iov.app.car.CarLicenseIntroActivity target) {
    target.mCertifyTipBg = null;
    target.mCertifyIv = null;
    target.mCertifyTv = null;
    target.mCertifyBtn = null;
    target.mPrivilegeLayout = null;
    target.mAlreadyCertifyLayout = null;
    target.mIntegralLayout = null;
    target.mIntegralLine = null;
    target.mAuthScore = null;
    target.mScoreDesc = null;
    target.mPlateNumberTv = null;
    target.mCarOwnerTv = null;
    target.mCarInfoVinTv = null;
    target.mCarEnginesTv = null;
    target.mCarrRegisTimeTv = null;
    target.mHeaderRightTitle = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
