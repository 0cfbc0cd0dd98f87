package com.baidu.navisdk.adapter;

/**
 * Stand-in for the Baidu navi SDK's route point (the SDK can't be had here): latitude first, in
 * the given coordinates.
 */
public class BNRoutePlanNode {
    public enum CoordinateType {
        BD09_MC
    }

    private final double mLatitude;
    private final double mLongitude;

    /**
     * Name, description and coordinate type are dropped here.
     */
    public BNRoutePlanNode(double latitude, double longitude, String name, String description, CoordinateType coordinateType) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
