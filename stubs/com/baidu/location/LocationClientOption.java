package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client options: what a client asks for and how often.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    private int mScanSpan;
    private boolean mIsNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
    }

    /**
     * Ignored here: fixes keep the coordinates the test set, whereas the SDK converts them to the
     * type asked for.
     */
    public void setCoorType(String coorType) {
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
    }

    public void setLocationNotify(boolean locationNotify) {
    }
}
