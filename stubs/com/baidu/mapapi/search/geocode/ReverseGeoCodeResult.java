package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's reverse-geocode result: the point, its address in parts and
 * formatted, and the POIs around it.
 */
public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    LatLng mLocation;
    String mAddress;
    AddressComponent mAddressDetail;
    List<PoiInfo> mPoiList;

    public LatLng getLocation() {
        return mLocation;
    }

    public String getAddress() {
        return mAddress;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }
}
