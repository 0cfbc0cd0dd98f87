package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's route listener.
 */
public interface OnGetRoutePlanResultListener {
    void onGetDrivingRouteResult(DrivingRouteResult result);
}
