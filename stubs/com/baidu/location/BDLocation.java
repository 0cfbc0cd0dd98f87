package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (the SDK can't be had here): one device position with
 * its type, accuracy, heading and, when the client asks for it, its address.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private double mLatitude;
    private double mLongitude;
    private float mRadius;
    private float mDirection;
    private int mLocType = TypeNetWorkLocation;
    private String mCity;
    private String mCityCode;
    private String mAddrStr;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        mLatitude = other.mLatitude;
        mLongitude = other.mLongitude;
        mRadius = other.mRadius;
        mDirection = other.mDirection;
        mLocType = other.mLocType;
        mCity = other.mCity;
        mCityCode = other.mCityCode;
        mAddrStr = other.mAddrStr;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    /**
     * Always 0 here, since nothing sets it, unlike the Baidu SDK, which reports the fix's accuracy
     * radius.
     */
    public float getRadius() {
        return mRadius;
    }

    public float getDirection() {
        return mDirection;
    }

    public void setDirection(float direction) {
        mDirection = direction;
    }

    public int getLocType() {
        return mLocType;
    }

    public void setLocType(int locType) {
        mLocType = locType;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    /** Sets city, city code and address together, as the SDK's address lookup fills them. */
    void setAddress(String city, String cityCode, String addrStr) {
        mCity = city;
        mCityCode = cityCode;
        mAddrStr = addrStr;
    }
}
