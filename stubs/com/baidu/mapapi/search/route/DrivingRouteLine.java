package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's driving route: its length in metres, its time in seconds and
 * its steps.
 */
public class DrivingRouteLine {
    public static class DrivingStep {
        final List<LatLng> mWayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            mWayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return mWayPoints;
        }
    }

    final int mDistance;
    final int mDuration;
    final List<DrivingStep> mSteps;

    DrivingRouteLine(int distance, int duration, List<DrivingStep> steps) {
        mDistance = distance;
        mDuration = duration;
        mSteps = steps;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getDuration() {
        return mDuration;
    }

    public List<DrivingStep> getAllStep() {
        return mSteps;
    }
}
