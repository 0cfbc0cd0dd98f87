/*
 * Request data for ISearch.requestRoutePlan; the policy constants map to Baidu driving policies
 * there and to navi preferences in toNaviPolicy.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A driving-route request: from, to (bd09ll) and one of the ROUTE_PLAN_POLICY_* policies.
 */
public class RoutePlanOption {
    public static final int ROUTE_PLAN_POLICY_TIME_FIRST = 0;
    public static final int ROUTE_PLAN_POLICY_DIS_FIRST = 1;
    public static final int ROUTE_PLAN_POLICY_AVOID_JAM = 2;
    public static final int ROUTE_PLAN_POLICY_FEE_FIRST = 3;

    /**
     * A null from or to makes KartorSearch.requestRoutePlan return false without searching.
     */
    private KartorMapLatLng mFrom;
    private KartorMapLatLng mTo;
    /**
     * An unknown value is treated as time first by KartorSearch but becomes 1 in toNaviPolicy.
     */
    private int mPolicy = ROUTE_PLAN_POLICY_TIME_FIRST;

    /** The navi SDK's route preference for a policy: 2 least time, 4 shortest, 8 no toll, 16 avoid jams, 1 recommended. */
    public static int toNaviPolicy(int routePlanPolicy) {
        switch (routePlanPolicy) {
            case ROUTE_PLAN_POLICY_TIME_FIRST:
                return 2;
            case ROUTE_PLAN_POLICY_DIS_FIRST:
                return 4;
            case ROUTE_PLAN_POLICY_FEE_FIRST:
                return 8;
            case ROUTE_PLAN_POLICY_AVOID_JAM:
                return 16;
            // For example, policy 5, which no constant names, gives 1.
            default:
                return 1;
        }
    }

    public KartorMapLatLng getFrom() {
        return mFrom;
    }

    public void setFrom(KartorMapLatLng from) {
        mFrom = from;
    }

    public KartorMapLatLng getTo() {
        return mTo;
    }

    public void setTo(KartorMapLatLng to) {
        mTo = to;
    }

    public int getPolicy() {
        return mPolicy;
    }

    public void setPolicy(int policy) {
        mPolicy = policy;
    }
}
