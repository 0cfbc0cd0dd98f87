package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu search SDK's driving-route request.
 */
public class DrivingRoutePlanOption {
    public enum DrivingPolicy {
        ECAR_TIME_FIRST, ECAR_DIS_FIRST, ECAR_AVOID_JAM, ECAR_FEE_FIRST
    }

    PlanNode mFrom;
    PlanNode mTo;
    DrivingPolicy mPolicy = DrivingPolicy.ECAR_TIME_FIRST;

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        mPolicy = policy;
        return this;
    }
}
