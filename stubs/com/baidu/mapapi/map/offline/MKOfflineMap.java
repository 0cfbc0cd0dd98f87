package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

import standin.BaiduMapData;

/**
 * Stand-in for the Baidu map SDK's offline maps (the SDK can't be had here). The city list comes
 * from the map data; the packages on the device are an in-memory list that tests and the start
 * example may fill. Starting a package makes it download (or wait while another one does); no
 * download ever finishes.
 */
public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    public static final ArrayList<MKOLSearchRecord> CITIES = new ArrayList<>(BaiduMapData.get().offlineCities);
    public static final ArrayList<MKOLSearchRecord> HOT_CITIES = new ArrayList<>();
    /**
     * Kept in memory only and shared by every instance, while the SDK keeps packages on the
     * device.
     */
    public static final ArrayList<MKOLUpdateElement> LOCAL = new ArrayList<>();

    static {
        for (MKOLSearchRecord record : BaiduMapData.flatten(CITIES)) {
            if (record.cityType == 2) {
                HOT_CITIES.add(record);
            }
        }
    }

    private MKOfflineMapListener mListener;

    public boolean init(MKOfflineMapListener listener) {
        mListener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>(CITIES);
    }

    public ArrayList<MKOLSearchRecord> getHotCityList() {
        return new ArrayList<>(HOT_CITIES);
    }

    /** The packages on the device, or null when there are none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return LOCAL.isEmpty() ? null : new ArrayList<>(LOCAL);
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        for (MKOLUpdateElement element : LOCAL) {
            if (element.cityID == cityId) {
                return element;
            }
        }
        return null;
    }

    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<>();
        for (MKOLSearchRecord record : BaiduMapData.flatten(CITIES)) {
            if (record.cityName.contains(name)) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * Only marks the package downloading (1) or waiting (2) and reports it; nothing is fetched, so
     * unlike the SDK it never reaches finished (4).
     */
    public boolean start(int cityId) {
        MKOLUpdateElement element = getUpdateInfo(cityId);
        if (element == null) {
            for (MKOLSearchRecord record : BaiduMapData.flatten(CITIES)) {
                if (record.cityID == cityId) {
                    element = new MKOLUpdateElement();
                    element.cityID = cityId;
                    element.cityName = record.cityName;
                    element.size = record.size;
                    LOCAL.add(element);
                    break;
                }
            }
            if (element == null) {
                return false;
            }
        }
        boolean busy = false;
        for (MKOLUpdateElement other : LOCAL) {
            busy |= other != element && other.status == 1;
        }
        element.status = busy ? 2 : 1;
        element.update = false;
        notifyState(cityId);
        return true;
    }

    public boolean pause(int cityId) {
        MKOLUpdateElement element = getUpdateInfo(cityId);
        if (element == null || (element.status != 1 && element.status != 2)) {
            return false;
        }
        element.status = 3;
        notifyState(cityId);
        return true;
    }

    public boolean remove(int cityId) {
        return LOCAL.remove(getUpdateInfo(cityId));
    }

    public void destroy() {
        mListener = null;
    }

    private void notifyState(int cityId) {
        if (mListener != null) {
            mListener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
        }
    }
}
