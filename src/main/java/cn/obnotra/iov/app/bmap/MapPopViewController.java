/*
 * Builds and shows map info windows for track markers and turns a tap on the navigation button
 * into a Baidu navigation run from the device's last known position. The constructor inflates the
 * views once and subscribes to device location updates from KartorMapManager. setPopView then
 * picks a window by marker type and, for track and start/end markers, starts an asynchronous
 * address lookup. When that lookup finishes, fails or is cancelled, setTrackPopUpInfoWindow fills
 * the street and district texts and shows the window again, but only while that marker is still
 * the one shown.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.car.track.data.NaviData;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.cstonline.kartor3.R;

import com.cqsijian.android.geocoding.addressloader.AddressLoader;
import com.cqsijian.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cqsijian.android.geocoding.addressloader.TextAware;
import com.cqsijian.android.geocoding.addressloader.assist.FailReason;
import com.cqsijian.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cqsijian.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cqsijian.android.util.location.CoordinateType;

public final class MapPopViewController {

    private Activity        mActivity;
    private KartorMapManager mMapManager                 = null;

    private View            mStartEndPopViewNav           = null;

    /**
     * One track view is shared by track points and start/end points, so only one of them can show
     * an address at a time.
     */
    private View            mTrackPopViewNav              = null;
    private View            mDriveActionPopView           = null;
    private TextView        mAddressTv;
    private TextView        mDriveActionTv;
    private ImageButton     mNavMapBtn;

    private ImageButton     mTrackNavMapBtn;
    private TextView        mTrackStreetTv;
    private TextView        mTrackDistrictAddressTv;
    /**
     * Stays -1 until the first location callback; the navigation button treats any value below 1
     * as having no position.
     */
    private double          deviceLat                   = -1;
    private double          deviceLng                   = -1;
    /**
     * Fixed at construction; only when true is the drive-action view inflated.
     */
    private boolean         mIsDriveActionPop            = false;
    /**
     * The marker the navigation button routes to; it is set for track and start/end points and
     * kept after the window hides.
     */
    private KartorMapMarker   mSelectedMarker               = null;
    /**
     * The marker whose window setPopView showed last; null once it hid the window.
     */
    private KartorMapMarker   mShownMarker                  = null;

    /**
     * Only chooses which statistics event the navigation button reports inside a
     * TrackDetailActivity.
     */
    private boolean         mIsMergeTrack               = false;
    private MapPopViewCallback mMapPopViewCallback;
    private AddressLoader mAddressLoader;

    public MapPopViewController(Activity aActivity,
                               KartorMapManager aMapManager,
                               boolean isDriveActionPop,
                               MapPopViewCallback mapPopViewCallback) {
        mActivity = aActivity;
        mMapManager = aMapManager;
        mIsDriveActionPop = isDriveActionPop;
        mMapPopViewCallback = mapPopViewCallback;


        mAddressLoader = AddressLoader.getInstance();

        // initView uses mActivity, mMapManager and mIsDriveActionPop, so they must be assigned
        // before this call.
        initView();

    }

    private void initView() {

        LayoutInflater lInflater = mActivity.getLayoutInflater();
        // The listener keeps deviceLat and deviceLng at the latest reported position, which the
        // navigation button reads later.
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng latLng) {
                deviceLat = latLng.lat;
                deviceLng = latLng.lng;
            }
        });
        if (mIsDriveActionPop) {
            mDriveActionPopView = lInflater.inflate(R.layout.track_action_pop_view, null);
            mDriveActionTv = mDriveActionPopView.findViewById(R.id.pop_up_info_tv);
        }

        mTrackPopViewNav = lInflater.inflate(R.layout.track_deteil_native_pop_view, null);
        mTrackNavMapBtn = mTrackPopViewNav.findViewById(R.id.target_navigation_btn);
        mTrackStreetTv = mTrackPopViewNav.findViewById(R.id.street_address_tv);
        mTrackDistrictAddressTv = mTrackPopViewNav.findViewById(R.id.district_address_tv);

        // The click first reports a statistics event chosen by the hosting Activity's class and
        // the merge flag, then navigates from the device to the selected marker.
        mTrackNavMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActivity instanceof MapLocationActivity){
                    KartorStatsCommonAgent.onEvent(mActivity,"010201");
                }else if(mActivity instanceof TrackDetailActivity){
                    if(mIsMergeTrack){
                        KartorStatsCommonAgent.onEvent(mActivity,"01031202");
                    }else {
                        KartorStatsCommonAgent.onEvent(mActivity,"01031101");
                    }
                }
                if (mSelectedMarker != null) {
                    // Coordinates below 1 count as no position, which covers the initial -1, so
                    // until the location listener fires the user sees a failure toast.
                    if (deviceLat < 1 || deviceLng < 1) {
                        ToastUtils.showFailure(mActivity, "定位失败，请稍后再试");
                    } else {
                        KartorMapNavigation.startBaiduNavi(mActivity, new KartorMapLatLng(deviceLat, deviceLng),
                                mSelectedMarker.getLatLng());
                    }
                }
            }
        });
    }

    /**
     * A null marker does nothing. The marker's type string picks the view and vertical offset: -13
     * dp for drive actions, 0 for track points and -30 for start and end points; any other type
     * shows no window but is still recorded as shown.
     */
    public void setPopView(KartorMapMarker aMarker, boolean aIsShowPop) {
        if (aMarker != null) {
            if (aIsShowPop) {

                switch (aMarker.getType()) {
                    case "driveAction":
                        mDriveActionTv.setText(aMarker.getTitle());
                        // Drive actions show only the title and load no address, so
                        // mSelectedMarker keeps its earlier value.
                        mMapManager.showInfoWindow(mDriveActionPopView, aMarker.getLatLng(), ViewUtils.dip2px(mActivity, -13));
                        if(mMapPopViewCallback != null){
                            mMapPopViewCallback.resetMarkerState(aMarker);
                        }
                        break;
                    case "trackPoint":
                        mSelectedMarker = aMarker;
                        mMapManager.showInfoWindow(mTrackPopViewNav, aMarker.getLatLng(), ViewUtils.dip2px(mActivity, 0));
                        loadAddress(aMarker);
                        break;
                    case "startEndPoint":
                        mSelectedMarker = aMarker;
                        mMapManager.showInfoWindow(mTrackPopViewNav, aMarker.getLatLng(), ViewUtils.dip2px(mActivity, -30));
                        loadAddress(aMarker);
                        break;
                }
            } else {
                mMapManager.hideInfoWindow();
            }

            // Recording the shown marker after the switch lets later address callbacks tell
            // whether their window is still current; hiding clears it, so late callbacks do
            // nothing.
            aMarker.setHasInfoWindowShowed(aIsShowPop);
            mShownMarker = aIsShowPop ? aMarker : null;
        }
    }


    private void loadAddress(final KartorMapMarker aMarker) {
        // Loads asynchronously. Each callback updates the window for the marker captured here,
        // while that marker's window is still the one shown.
        mAddressLoader.loadAddress(aMarker.getLatLng().lat, aMarker.getLatLng().lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
            @Override
            public void onLoadingStarted(double latitude, double longitude, CoordinateType type, TextAware view) {

            }

            @Override
            public void onLoadingFailed(double latitude, double longitude, CoordinateType type, TextAware view, FailReason failReason) {
                // On failure the window is still refreshed, with both address texts set to the
                // unknown placeholder.
                setTrackPopUpInfoWindow(aMarker,null);

            }

            @Override
            public void onLoadingComplete(double latitude, double longitude, CoordinateType type, TextAware view, CharSequence text) {

                // The loader's text argument is not used; the key rebuilt from the same
                // coordinates and type reads the full address record from the local database,
                // which gives the district and street parts separately.
                String key = MemoryCacheUtil.generateKey(latitude, longitude, type);
                GeoCodingAddressDO address = DbHelperGeocodingAddress.getAddress(key);
                PoiResultEntity entity = new PoiResultEntity();
                // The district line is city plus district and the street line is street plus
                // street number, joined with no separator.
                entity.setAddressDistrict(address.addressCity+address.addressDistrict);
                entity.setAddressStreetNumber(address.addressStreet + address.addressStreetNumber);
                setTrackPopUpInfoWindow(aMarker, entity);

                NaviData data = new NaviData();
                data.address = address.addressStreet + address.addressStreetNumber;
                data.deviceLng = deviceLng;
                data.deviceLat = deviceLat;
                data.destinationLat = aMarker.getLatLng().lat;
                data.destinationLng = aMarker.getLatLng().lng;
            }

            @Override
            public void onLoadingCancelled(double latitude, double longitude, CoordinateType type, TextAware view) {
                // A cancelled lookup is shown the same way as a failed one.
                setTrackPopUpInfoWindow(aMarker,null);
            }
        });
    }

    private void setPopUpInfoWindow(KartorMapMarker aMarker,CharSequence aAddressStr) {
        mMapManager.hideInfoWindow();
        if (MyTextUtils.isNotEmpty(aAddressStr)) {
            mAddressTv.setText(aAddressStr);
        } else {
            mAddressTv.setText("未知");
        }

        mMapManager.showInfoWindow(mStartEndPopViewNav, aMarker.getLatLng(), ViewUtils.dip2px(mActivity, -30));
        if(mMapPopViewCallback != null){
            mMapPopViewCallback.resetMarkerState(aMarker);
        }
    }

    private void setTrackPopUpInfoWindow(KartorMapMarker aMarker,PoiResultEntity aPoiResultEntity){
        // Both checks are needed: a newer marker may have replaced this one, or the same marker
        // may have been hidden. Example: tap A, then B; when A's lookup returns, A is not
        // mShownMarker, so B's window stays as it is.
        if (aMarker != mShownMarker || !aMarker.isHasInfoWindowShowed()) {
            return;
        }
        // The window is shown again at a -30 dp offset, so a track point first opened at 0 dp
        // moves to the start/end offset once its address arrives.
        mMapManager.hideInfoWindow();
        if (aPoiResultEntity != null) {
            mTrackStreetTv.setText(aPoiResultEntity.getAddressStreetNumber());
            mTrackDistrictAddressTv.setText(aPoiResultEntity.getAddressDistrict());
        } else {
            mTrackStreetTv.setText("未知");
            mTrackDistrictAddressTv.setText("未知");
        }

        // the address texts live in the track pop view, so that view is shown again
        mMapManager.showInfoWindow(mTrackPopViewNav, aMarker.getLatLng(), ViewUtils.dip2px(mActivity, -30));
        // The owner is notified after each refresh, as it is after a drive-action window is shown.
        if(mMapPopViewCallback != null){
            mMapPopViewCallback.resetMarkerState(aMarker);
        }
    }

    /**
     * Read only by the statistics branch of the navigation button.
     */
    public void setIsMerge(boolean aIsMerge){
        mIsMergeTrack = aIsMerge;
    }

    /**
     * Implemented by the owner; it is called after a drive-action window is shown and after each
     * address refresh of a track window.
     */
    public interface MapPopViewCallback{
        void resetMarkerState(KartorMapMarker marker);
    }
}
