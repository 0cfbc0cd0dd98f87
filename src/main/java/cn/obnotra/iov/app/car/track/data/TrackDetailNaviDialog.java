/*
 * A bottom action sheet shows a destination's address and driving distance from the device, and
 * can launch navigation there. On construction it inflates its layout, shows the stored address,
 * and starts two asynchronous loads: a detailed address lookup and a time-first route plan whose
 * callback fills in the distance. Tapping the navigation area records a stats event, rejects
 * unusable device coordinates with a toast, and otherwise starts Baidu navigation and closes the
 * sheet. The route request and the navigation call both read the same NaviData coordinates.
 */
package cn.obnotra.iov.app.car.track.data;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.KartorSearch;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

import com.cqsijian.android.geocoding.addressloader.AddressLoader;
import com.cqsijian.android.util.location.CoordinateType;

import java.text.DecimalFormat;

public class TrackDetailNaviDialog extends ActionSheetDialog implements View.OnClickListener {

    private Context mContext;
    private NaviData mEntity;
    /**
     * Pattern "0.0" always prints one decimal digit, so 12.345 shows as 12.3.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.0");

    public TrackDetailNaviDialog(Context context, NaviData entity) {
        super(context);
        mContext = context;
        mEntity = entity;
        // init reads mEntity, so the entity must be stored before this call.
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.track_detail_bottom_view, null);
        TextView bigAddress = (TextView) rootView.findViewById(R.id.big_address);
        TextView detailAddress = (TextView) rootView.findViewById(R.id.detail_address);
        final TextView distanceTv = (TextView) rootView.findViewById(R.id.distance);
        LinearLayout navi = (LinearLayout) rootView.findViewById(R.id.navi_layout);
        setContentView(rootView);

        bigAddress.setText(mEntity.address);
        // Destination coordinates are passed as BD09 latitude/longitude, the coordinate type used
        // throughout this sheet.
        AddressLoader.getInstance().displayAddress(mEntity.destinationLat, mEntity.destinationLng, CoordinateType.BD09_LL, detailAddress);

        KartorSearch search = new KartorSearch();
        search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
            @Override
            public void onRoutePlanSearch(RoutePlanLine result) {
                if (result != null) {
                    // Divides by 1000 before formatting, so the route distance is treated as
                    // metres and shown as kilometres.
                    distanceTv.setText(mDecimalFormat.format(result.distance / 1000) + "公里");
                }
            }
        });
        RoutePlanOption option = new RoutePlanOption();
        option.setFrom(new KartorMapLatLng(mEntity.deviceLat, mEntity.deviceLng));
        option.setTo(new KartorMapLatLng(mEntity.destinationLat, mEntity.destinationLng));
        option.setPolicy(RoutePlanOption.ROUTE_PLAN_POLICY_TIME_FIRST);
        search.requestRoutePlan(option);
        navi.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        KartorStatsCommonAgent.onEvent(mContext, "010201");
        Log.e("GXL", "统计");
        // A latitude or longitude below 1 is taken as no fix yet, so a 0,0 position never starts
        // navigation.
        if (mEntity.deviceLat < 1 || mEntity.deviceLng < 1) {
            ToastUtils.showFailure(mContext, "定位失败，请稍后再试");
            return;
        }
        // The cast requires the dialog to have been built with an Activity context.
        KartorMapNavigation.startBaiduNavi((Activity) mContext,
                new KartorMapLatLng(mEntity.deviceLat, mEntity.deviceLng),
                new KartorMapLatLng(mEntity.destinationLat, mEntity.destinationLng));
        dismiss();
    }
}
