/*
 * Binds the home-and-company row. Each half shows a stored address, a prompt to set one, or a
 * reverse-geocoded address, plus an optional travel-time label. bindData fills both halves from a
 * HomeAndCompEntity and attaches one shared click listener. A click either opens the set-address
 * page or starts navigation from the start point that mStartPointListener returns. Async address
 * lookups check mBindSn, so only the latest bind writes to the views.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

import com.cqsijian.android.geocoding.addressloader.AddressLoader;
import com.cqsijian.android.geocoding.addressloader.TextAware;
import com.cqsijian.android.geocoding.addressloader.assist.FailReason;
import com.cqsijian.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cqsijian.android.util.location.CoordinateType;

public class VHForHomeAndComp extends RecyclerView.ViewHolder {
    @InjectView(R.id.home_view)
    View mHomeView;
    @InjectView(R.id.home)
    TextView mHomeTv;
    @InjectView(R.id.go_home_use_time)
    TextView mToHomeTime;
    @InjectView(R.id.company)
    TextView mCompTv;
    @InjectView(R.id.go_company_use_time)
    TextView mToCompyTime;
    @InjectView(R.id.comp_view)
    View mCompView;

    private Context mContext;

    /**
     * Supplies the start point when a half is clicked; if it returns null, a click on a set
     * address does nothing.
     */
    private PoiSearchView.GetStartPointListener mStartPointListener;

    private HomeAndCompEntity mEntity;
    /** Counts the binds, so that a lookup started by an earlier bind does not set a label. */
    private int mBindSn;

    /**
     * Shared by both halves and told apart by view id; type is 0 for home and 1 for company when
     * opening the set-address page.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NaviAddrInfo addressInfo = null;
            int type = -1;
            switch (v.getId()) {
                case R.id.home_view:
                    addressInfo = mEntity.homeInfo;
                    type = 0;
                    // Records a statistics event for the tap before acting on it.
                    KartorStatsCommonAgent.onEvent(mContext, "1506");
                    break;
                case R.id.comp_view:
                    addressInfo = mEntity.compInfo;
                    type = 1;
                    KartorStatsCommonAgent.onEvent(mContext, "1507");
                    break;
                default:
                    break;
            }
            // A place with no info, or with either coordinate at 0, counts as unset, so the click
            // opens the set-address page instead of navigating.
            if (addressInfo == null
                    || addressInfo.lat == 0 || addressInfo.lng == 0) {
                ActivityNav.car().startNaviSetAddr((Activity) mContext, mEntity.mCid, type, ((BaseActivity) mContext).getPageInfo());
            } else {
                if (mStartPointListener != null && mStartPointListener.getStart() != null) {
                    KartorMapNavigation.startBaiduNavi((Activity) mContext, mStartPointListener.getStart(), new KartorMapLatLng(addressInfo.lat, addressInfo.lng));
                }
            }
        }
    };

    public VHForHomeAndComp(View itemView, Context context, PoiSearchView.GetStartPointListener pointListener) {
        super(itemView);
        mContext = context;
        mStartPointListener = pointListener;
        ButterKnife.inject(this, itemView);
    }

    public void bindData(final HomeAndCompEntity entity) {
        if (entity != null) {
            this.mEntity = entity;
            final int bindSn = ++mBindSn;
            // Stored address text wins. With no info, or with both coordinates at 0, the set
            // prompt shows. Otherwise the address is looked up from WGS84 coordinates, and the
            // label keeps its previous text until the lookup completes.
            if (entity.homeInfo != null
                    && MyTextUtils.isNotBlank(entity.homeInfo.address)) {
                mHomeTv.setText(entity.homeInfo.address);
            } else  if (entity.homeInfo == null || (entity.homeInfo.lng == 0 && entity.homeInfo.lat == 0)) {
                mHomeTv.setText(mContext.getString(R.string.go_setting));
            } else {
                AddressLoader.getInstance().loadAddress(entity.homeInfo.lat, entity.homeInfo.lng, CoordinateType.WGS84_LL,
                        new AddressLoadingListener() {
                            @Override
                            public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                            }

                            // Failure and cancel leave the label unchanged.
                            @Override
                            public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence charSequence) {
                                // For example, bind 1 starts a lookup and the row is rebound as
                                // bind 2 before it ends; the first callback then sees 1 != 2 and
                                // leaves the label to the newer bind.
                                if (bindSn == mBindSn) {
                                    mHomeTv.setText(charSequence);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                            }
                        });

            }

            mHomeView.setOnClickListener(mListener);
            if (entity.compInfo != null
                    && MyTextUtils.isNotBlank(entity.compInfo.address)) {
                mCompTv.setText(entity.compInfo.address);
            } else  if (entity.compInfo == null || (entity.compInfo.lng == 0 && entity.compInfo.lat == 0)) {
                mCompTv.setText(mContext.getString(R.string.go_setting));
            } else {
                AddressLoader.getInstance().loadAddress(entity.compInfo.lat, entity.compInfo.lng, CoordinateType.WGS84_LL,
                        new AddressLoadingListener() {
                            @Override
                            public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                            }

                            @Override
                            public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence charSequence) {
                                if (bindSn == mBindSn) {
                                    mCompTv.setText(charSequence);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                            }
                        });
            }
            mCompView.setOnClickListener(mListener);

            // A blank time hides the label, so the row shows only addresses until searchRouteTime
            // sets a time and the row is rebound.
            if (MyTextUtils.isNotBlank(entity.toHomeTime)) {
                mToHomeTime.setText(entity.toHomeTime);
                ViewUtils.visible(mToHomeTime);
            } else {
                ViewUtils.gone(mToHomeTime);
            }

            if (MyTextUtils.isNotBlank(entity.toCompTime)) {
                mToCompyTime.setText(entity.toCompTime);
                ViewUtils.visible(mToCompyTime);
            } else {
                ViewUtils.gone(mToCompyTime);
            }

        }
    }

}
