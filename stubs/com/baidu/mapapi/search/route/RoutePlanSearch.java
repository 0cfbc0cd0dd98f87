package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;

/**
 * Stand-in for the Baidu search SDK's route search (its server can't be had here): a driving route
 * is the straight line between the two points, its length the great-circle distance and its time
 * that length at SPEED metres a second, whatever the policy. The result arrives on the main thread.
 */
public class RoutePlanSearch {
    public static final double SPEED = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;
    private boolean mDestroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (mDestroyed || option.mFrom == null || option.mTo == null) {
            return false;
        }
        LatLng from = option.mFrom.mLocation;
        LatLng to = option.mTo.mLocation;
        int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
        final DrivingRouteResult result = new DrivingRouteResult();
        result.mRouteLines = Collections.singletonList(new DrivingRouteLine(distance, (int) Math.round(distance / SPEED),
                Collections.singletonList(new DrivingRouteLine.DrivingStep(Arrays.asList(from, to)))));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
