/*
 * Wraps the Baidu location client for one device fix in bd09ll coordinates with GPS enabled. The
 * constructor sets the options, and startGetDeviceLocation registers a listener and starts
 * locating. On the first callback the listener stops the client and, if the instance was built
 * with saveLastLoc, stores latitude, longitude and direction through SharedPreferencesUtils.
 */
package cn.obnotra.iov.app.util.location;

import android.content.Context;

import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

/**
 * One device fix (bd09ll): the client stops after the first position, which it keeps as the last
 * location when asked to.
 */
public class LocationClient {
    private final Context mContext;
    private final com.baidu.location.LocationClient mClient;
    private final boolean mSaveLastLoc;

    public LocationClient(Context context, boolean saveLastLoc) {
        // The application context is kept, so neither this object nor the Baidu client built from
        // it holds an activity.
        mContext = context.getApplicationContext();
        mSaveLastLoc = saveLastLoc;
        mClient = new com.baidu.location.LocationClient(mContext);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks the SDK for a single location instead of periodic updates.
        option.setScanSpan(0);
        mClient.setLocOption(option);
    }

    public void startGetDeviceLocation() {
        // Each call registers one more listener, so after two calls every fix is handled twice.
        mClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is stopped before anything else so that no further fixes arrive; a
                // null location is not saved.
                mClient.stop();
                if (mSaveLastLoc && location != null) {
                    SharedPreferencesUtils.saveLastLoc(mContext, location.getLatitude(), location.getLongitude(),
                            location.getDirection());
                }
            }
        });
        mClient.start();
    }
}
