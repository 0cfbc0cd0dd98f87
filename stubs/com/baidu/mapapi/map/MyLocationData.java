package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's my-location data: the point, its accuracy circle and heading.
 */
public class MyLocationData {
    public final double latitude;
    public final double longitude;
    public final float accuracy;
    public final float direction;

    MyLocationData(Builder b) {
        latitude = b.mLatitude;
        longitude = b.mLongitude;
        accuracy = b.mAccuracy;
        direction = b.mDirection;
    }

    public static class Builder {
        private double mLatitude;
        private double mLongitude;
        private float mAccuracy;
        private float mDirection;

        public Builder latitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public Builder accuracy(float accuracy) {
            mAccuracy = accuracy;
            return this;
        }

        public Builder direction(float direction) {
            mDirection = direction;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
