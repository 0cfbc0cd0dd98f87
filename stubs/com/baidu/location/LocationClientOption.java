package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client options: what a client asks for and how often.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode mLocationMode = LocationMode.Hight_Accuracy;
    private boolean mOpenGps;
    private String mCoorType = "gcj02";
    private int mScanSpan;
    private boolean mIsNeedAddress;
    private boolean mNeedDeviceDirect;
    private boolean mLocationNotify;

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 the client gives one fix per start. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public int getScanSpan() {
        return mScanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return mIsNeedAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        mNeedDeviceDirect = needDeviceDirect;
    }

    public void setLocationNotify(boolean locationNotify) {
        mLocationNotify = locationNotify;
    }
}
