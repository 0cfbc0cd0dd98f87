/*
 * Wraps one Baidu RoutePlanSearch: requestRoutePlan turns a RoutePlanOption into a driving search.
 * The answer comes back on the search listener, where toLine reduces it to the first route's
 * distance, duration and points. The listener registered here reads mListener when the answer
 * arrives, so it may be set after a request is sent. Call destroy once when done.
 */
package cn.obnotra.iov.app.bmap.search;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;

/**
 * Driving routes from the Baidu route search; the first route found is the result.
 */
public class KartorSearch implements ISearch {
    private final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
    private OnRoutePlanSearchListener mListener;

    public KartorSearch() {
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (mListener != null) {
                    // A failed or empty search still calls back, with null.
                    mListener.onRoutePlanSearch(toLine(result));
                }
            }
        });
    }

    @Override
    public void setOnRoutePlanSearchListener(OnRoutePlanSearchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean requestRoutePlan(RoutePlanOption option) {
        if (option == null || option.getFrom() == null || option.getTo() == null) {
            // Missing endpoints send nothing and return false, so no callback follows.
            return false;
        }
        DrivingRoutePlanOption.DrivingPolicy policy;
        // An unknown policy falls back to time first.
        switch (option.getPolicy()) {
            case RoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST:
                policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;
                break;
            case RoutePlanOption.ROUTE_PLAN_POLICY_AVOID_JAM:
                policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM;
                break;
            case RoutePlanOption.ROUTE_PLAN_POLICY_FEE_FIRST:
                policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST;
                break;
            default:
                policy = DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
                break;
        }
        // Endpoints go in as given, so they must be bd09ll; the boolean says whether Baidu
        // accepted the request.
        return mSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(PlanNode.withLocation(new LatLng(option.getFrom().lat, option.getFrom().lng)))
                .to(PlanNode.withLocation(new LatLng(option.getTo().lat, option.getTo().lng)))
                .policy(policy));
    }

    @Override
    public void destroy() {
        mSearch.destroy();
    }

    private static RoutePlanLine toLine(DrivingRouteResult result) {
        // Any error code, including a route the server could not find, gives null rather than a
        // partial line.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
                || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
            return null;
        }
        DrivingRouteLine route = result.getRouteLines().get(0);
        RoutePlanLine line = new RoutePlanLine();
        line.distance = route.getDistance();
        line.time = route.getDuration();
        line.line = new ArrayList<>();
        // Each step's way points are appended in step order, giving one polyline for the whole
        // route that drawLine can use.
        for (DrivingRouteLine.DrivingStep step : route.getAllStep()) {
            for (LatLng p : step.getWayPoints()) {
                line.line.add(new KartorMapLatLng(p.latitude, p.longitude));
            }
        }
        return line;
    }
}
