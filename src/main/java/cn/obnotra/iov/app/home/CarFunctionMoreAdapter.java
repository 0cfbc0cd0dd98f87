/*
 * Backs a four-row popup list of car actions: each row's icon and label come from two parallel
 * arrays indexed by position, and a click runs the action for that position. setData supplies the
 * car that the click handler reads. Each handled click logs two statistics events and opens a
 * screen or dialog through ActivityNav or CarPromptUtils. It then dismisses the ListPopupWindow
 * given to the constructor. The last row also carries a new-function dot whose id, "2", is marked
 * as used when that row is clicked.
 */
package cn.obnotra.iov.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.config.newfunction.NewFunctionManager;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.NewFunctionDot;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

public class CarFunctionMoreAdapter extends BaseAdapter {
    private CarInfo mData;
    private Context mContext;
    private ListPopupWindow window;

    /**
     * functions and imgResId are parallel: index i gives the label and icon for row i, and
     * getCount uses functions.length, so both arrays must keep the same length and order. The
     * click switch also relies on this order (0 navigate, 1 guide, 2 parking, 3 ranking).
     */
    private String[] functions = {"导  航", "指　路", "找车位", "排　名",};
    private int[] imgResId = {R.drawable.car_show_nav_btn_selector,
            R.drawable.car_show_guide_sign_btn_selector,
            R.drawable.car_show_parking_lot_btn_selector,
            R.drawable.car_show_rank_btn_selector};

    private LayoutInflater inflater = null;
    /**
     * Read once in the constructor and reused for every click, both for the one-time guide prompt
     * preference and for opening the track list.
     */
    private String mUserId;

    public CarFunctionMoreAdapter(Context context, ListPopupWindow window) {
        mContext = context;
        this.window = window;
        inflater = LayoutInflater.from(context);
        this.mUserId = AppHelper.getInstance().getUserId();
    }

    /**
     * The click listener reads mData when the row is clicked, not when it is bound. A call made
     * after the rows are shown still applies, and while mData is null every click is ignored.
     */
    public void setData(CarInfo data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return functions.length;
    }

    @Override
    public String getItem(int position) {
        return functions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is passed in; a recycled row has
            // every field reset below, so none of its old state shows through.
            convertView = inflater.inflate(R.layout.car_function_more_item, null);
        }
        LinearLayout layout = ViewHolder.get(convertView, R.id.car_function_more_item_layout);
        NewFunctionDot newFunctionDot = ViewHolder
                .get(convertView, R.id.car_function_more_item_dot);
        ImageView functionImg = ViewHolder
                .get(convertView, R.id.car_function_more_item_img);
        TextView functionTv = ViewHolder
                .get(convertView, R.id.car_function_more_item_tv);
        functionImg.setImageResource(imgResId[position]);
        functionTv.setText(getItem(position));
        // Only the final row (position 3, ranking) gets function id "2". The other rows are set to
        // null so that a recycled view does not keep the dot. Case 3 of the click handler marks
        // the same id as used.
        if (position == getCount() - 1) {
            newFunctionDot.setFuctionId("2");
        } else {
            newFunctionDot.setFuctionId(null);
        }
        // A new listener is attached on every bind and captures this row's position, so a recycled
        // view always runs the action of its current row.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no car data the click does nothing at all, and the popup also stays open
                // because the dismiss below is inside this check.
                if (mData != null) {
                    switch (position) {
                        case 0:
                            KartorStatsCommonAgent.onEvent(mContext, "15");
                            StatisticsUtils.onEvent(mContext, "main_navigation");
                            // Navigation needs neither a car id nor a bound device, unlike the
                            // other three actions.
                            ActivityNav.car()
                                    .starNavigation(mContext,
                                            ((BaseActivity) mContext).getPageInfo());
                            break;
                        case 1:
                            StatisticsUtils.onEvent(mContext, "main_way");
                            KartorStatsCommonAgent.onEvent(mContext, "16");
                            // Guiding needs a bound car device; otherwise the no-device dialog is
                            // shown for this car instead.
                            if (mData.isCarDeviceBound()) {
                                // The flag is stored as true before the dialog is shown, so the
                                // explanation appears only once per stored user. For example, the
                                // first tap shows the dialog even if it is cancelled, and every
                                // later tap opens the track list directly.
                                if (!SharedPreferencesUtils
                                        .getShowWaySetting(mContext, mUserId)) {
                                    SharedPreferencesUtils
                                            .setShowWaySetting(mContext, mUserId,
                                                    true);
                                    DialogUtils
                                            .showAlertDialogChoose(mContext,
                                                    "提示",
                                                    "选择一段轨迹为好友指路",
                                                    "选择",
                                                    "取消",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            // Only the positive button opens the track list; any
                                                            // other button just dismisses the dialog.
                                                            if (which
                                                                    == DialogInterface.BUTTON_POSITIVE) {
                                                                ActivityNav
                                                                        .car()
                                                                        .startTrackListActivity(
                                                                                mContext,
                                                                                mData.carId,
                                                                                mUserId,
                                                                                TrackListActivity.StartType.DIRECTING_WAY,
                                                                                ((BaseActivity) mContext)
                                                                                        .getPageInfo());
                                                            }
                                                            dialog.dismiss();
                                                        }
                                                    });
                                } else {
                                    ActivityNav.car()
                                            .startTrackListActivity(mContext,
                                                    mData.carId,
                                                    mUserId,
                                                    TrackListActivity.StartType.DIRECTING_WAY,
                                                    ((BaseActivity) mContext)
                                                            .getPageInfo());
                                }
                            } else {
                                CarPromptUtils
                                        .showNoCarDeviceDialog(mContext,
                                                mData.carId);
                            }
                            break;
                        case 2:
                            StatisticsUtils.onEvent(mContext, "main_park");
                            KartorStatsCommonAgent.onEvent(mContext, "17");
                            ActivityNav.car()
                                    .startParkingMain(mContext,
                                            mData.carId,
                                            ((BaseActivity) mContext)
                                                    .getPageInfo());
                            break;
                        case 3:
                            StatisticsUtils.onEvent(mContext, "main_ranking");
                            KartorStatsCommonAgent.onEvent(mContext, "18");
                            // The function is marked as used before the device check, so the dot
                            // is cleared even when the ranking screen does not open because no
                            // device is bound.
                            NewFunctionManager.getInstance(mContext).setFunctionsUsed("2", "1");
                            if (mData.isCarDeviceBound()) {
                                ActivityNav.chat()
                                        .startRanking(mContext,
                                                mData.carId,
                                                ((BaseActivity) mContext)
                                                        .getPageInfo());
                            } else {
                                CarPromptUtils
                                        .showNoCarDeviceDialog(mContext,
                                                mData.carId);
                            }
                            break;

                        default:
                            break;
                    }

                    // Runs after every handled action, including the ones that only show a dialog,
                    // so the popup closes whenever car data is present.
                    if (CarFunctionMoreAdapter.this.window != null) {
                        CarFunctionMoreAdapter.this.window.dismiss();
                    }
                }
            }
        });

        return convertView;
    }

}
