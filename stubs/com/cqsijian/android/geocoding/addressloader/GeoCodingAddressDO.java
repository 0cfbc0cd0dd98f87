package com.cqsijian.android.geocoding.addressloader;

/**
 * Stand-in for the maker's geocoded address record: the address in parts and as one line.
 */
public class GeoCodingAddressDO {
    public String addressProvince;
    public String addressCity;
    public String addressDistrict;
    public String addressStreet;
    public String addressStreetNumber;
    public String address;
}
