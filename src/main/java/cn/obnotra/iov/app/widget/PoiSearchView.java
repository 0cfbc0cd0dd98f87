/*
 * Shows one search result and, when asked, a button that stores the place for a car. A screen
 * calls setGetStartListener and setFavoriteData first, then bindData for each place, and bindData
 * keeps the place for the button. The save goes through NaviUtils.addNaviAddr; on success a toast
 * shows and the hosting activity finishes.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.util.DistanceUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.kartor3.R;

/**
 * The card of a place on a map screen: its name, address and distance from the start point that
 * the screen gives, and (to collect) a button that saves it as the car's home, company or a common
 * place; a saved place closes the screen.
 */
public class PoiSearchView extends LinearLayout {
    public interface GetStartPointListener {
        KartorMapLatLng getStart();
    }

    private final TextView mName;
    private final TextView mAddress;
    private final TextView mDistance;
    private final TextView mFavoriteBtn;
    /**
     * This is true by default. When it is off, bindData neither measures nor shows a distance.
     */
    private boolean mShowDistance = true;
    private PoiResultEntity mData;
    private GetStartPointListener mStartListener;
    private String mCid;
    private int mSetType;
    private int mFrom;

    public PoiSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_poi_search, this, true);
        mName = (TextView) findViewById(R.id.poi_name);
        mAddress = (TextView) findViewById(R.id.poi_address);
        mDistance = (TextView) findViewById(R.id.poi_distance);
        mFavoriteBtn = (TextView) findViewById(R.id.poi_favorite_btn);
        mFavoriteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavorite();
            }
        });
    }

    /** Where distances are measured from. */
    public void setGetStartListener(GetStartPointListener listener) {
        mStartListener = listener;
    }

    /**
     * Collect: the button saves the place for the car as setType (0 home, 1 company, 2 a common
     * place); from tells the server where it was chosen (0 the map).
     */
    public void setFavoriteData(String cid, int setType, int from) {
        mCid = cid;
        mSetType = setType;
        mFrom = from;
        // Any setType other than 0 or 1 gets the plain favorite label.
        mFavoriteBtn.setText(setType == 0 ? R.string.set_as_home : setType == 1 ? R.string.set_as_company : R.string.favorite);
        ViewUtils.visible(mFavoriteBtn);
    }

    public void showDistance(boolean show) {
        mShowDistance = show;
    }

    /**
     * position: its number in a result list (from 0), -1 for none; distance: metres, -1 to
     * measure it from the start point (only while distances show); favored: whether the place is
     * saved already.
     */
    public void bindData(int position, PoiResultEntity data, int distance, boolean favored) {
        mData = data;
        // Places are numbered from 1 on screen, so position 0 shows as "1." followed by the name.
        mName.setText(position >= 0 ? (position + 1) + ". " + data.getName() : data.getName());
        mAddress.setText(data.getAddress());
        // The start point is asked for only when distances show and no distance was given.
        // getStart may return null, which leaves distance at -1.
        KartorMapLatLng start = mShowDistance && distance < 0 && mStartListener != null ? mStartListener.getStart() : null;
        if (start != null) {
            // The distance in metres from the start to the place, cut to an int.
            distance = (int) KartorMapUtils.getDistance(start, new KartorMapLatLng(data.getLatitude(), data.getLongitude()));
        }
        // A negative distance clears the text and hides the view. A distance that is given while
        // distances are off is set but stays hidden.
        mDistance.setText(distance >= 0 ? DistanceUtils.getNaviDistance(distance) : "");
        if (mShowDistance && distance >= 0) {
            ViewUtils.visible(mDistance);
        } else {
            ViewUtils.gone(mDistance);
        }
        // A place that is already saved keeps the button disabled, so it can't be saved twice from
        // here.
        mFavoriteBtn.setEnabled(!favored);
    }

    private void saveFavorite() {
        // Nothing happens unless both bindData and setFavoriteData have run.
        if (mData == null || mCid == null) {
            return;
        }
        // The view must sit in an activity context, because the cast fails otherwise; finish
        // closes that activity.
        final Activity activity = (Activity) getContext();
        // The city code is looked up by the place's city name.
        NaviAddrInfo info = new NaviAddrInfo(-1, mData.getName(), mData.getLatitude(), mData.getLongitude(),
                mData.getAddress(), mData.getCity(), CityData.getInstance(activity).getCityCode(mData.getCity()), 2);
        NaviUtils.addNaviAddr(activity, mSetType, mFrom, mCid, info, new NaviUtils.OnOperateCompletedListener() {
            @Override
            public void onCompleted() {
                ToastUtils.show(activity, activity.getString(R.string.save_success));
                activity.finish();
            }

            // A failed save does nothing here, and the screen stays open.
            @Override
            public void onFailed() {
            }
        });
    }
}
