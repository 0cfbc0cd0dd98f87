/*
 * Binds the views of a RecommendHolder item layout to its fields and sends taps on both
 * recommendation blocks to its onClick. inject finds each view by resource id in the source, casts
 * it to the field's widget type and assigns it. reset clears the same fields. The text passed with
 * each lookup names the field or method that the view is for.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cstonline.kartor3.R;

public class RecommendHolder$$ViewInjector {
  /**
   * Each found view is cast to its field's type, so a view with the right id but a different
   * widget class fails at the cast rather than at assignment.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.life.model.RecommendHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recommend_1_title_tv, "field 'mRcmd1TitleTv'");
    target.mRcmd1TitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_1_subtitle_tv, "field 'mRcmd1SubtitleTv'");
    target.mRcmd1SubtitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_2_title_tv, "field 'mRcmd2TitleTv'");
    target.mRcmd2TitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_2_subtitle_tv, "field 'mRcmd2SubtitleTv'");
    target.mRcmd2SubtitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_icon, "field 'mRightIcon'");
    target.mRightIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.left_icon, "field 'mLeftIcon'");
    target.mLeftIcon = (ImageView) view;
    // Both recommendation blocks get the same listener body, which passes the tapped view to
    // target.onClick; that method tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.recommend_1_layout, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recommend_2_layout, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the seven view fields are nulled here; the click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(cn.obnotra.iov.app.discovery.life.model.RecommendHolder target) {
    target.mRootLayout = null;
    target.mRcmd1TitleTv = null;
    target.mRcmd1SubtitleTv = null;
    target.mRcmd2TitleTv = null;
    target.mRcmd2SubtitleTv = null;
    target.mRightIcon = null;
    target.mLeftIcon = null;
  }
}
