package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.BaiduMapData;

/**
 * Stand-in for the Baidu search SDK's route search (its server can't be had here). Roads are known
 * only near the places of the map data (within its address radius of one); elsewhere no route is
 * found. A driving route goes straight from start to end for time and distance first, first along
 * the start's latitude then the longitude to avoid jams, and the other way round to avoid fees. Its
 * length is the great-circle length of its legs, its time that length at SPEED metres a second. The
 * result arrives on the main thread.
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
        final DrivingRouteResult result = new DrivingRouteResult();
        if (!hasRoads(from) || !hasRoads(to)) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            // The route is a made-up straight or L-shaped step, not roads as in the SDK, and its
            // time is distance over SPEED.
            List<LatLng> points = Arrays.asList(from, to);
            if (option.mPolicy == DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM) {
                points = Arrays.asList(from, new LatLng(from.latitude, to.longitude), to);
            } else if (option.mPolicy == DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST) {
                points = Arrays.asList(from, new LatLng(to.latitude, from.longitude), to);
            }
            double length = 0;
            for (int i = 1; i < points.size(); i++) {
                length += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
            }
            int distance = (int) Math.round(length);
            result.mRouteLines = Collections.singletonList(new DrivingRouteLine(distance, (int) Math.round(distance / SPEED),
                    Collections.singletonList(new DrivingRouteLine.DrivingStep(points))));
        }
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

    private static boolean hasRoads(LatLng point) {
        return !BaiduMapData.get().near(point.latitude, point.longitude, BaiduMapData.ADDRESS_RADIUS).isEmpty();
    }

    public void destroy() {
        mDestroyed = true;
    }
}
