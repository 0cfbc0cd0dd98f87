package cn.obnotra.iov.app.navi.searchhistory;

import java.io.Serializable;

/**
 * A place of the navigation: the server's saved and recommended places and the search history.
 * address is its title, sub_address its detail; gpsType 1 is a GPS point, 2 a Baidu (bd09ll) one.
 */
public class NaviAddrInfo implements Serializable {
    public long id;
    public String address;
    public String sub_address;
    public double lat;
    public double lng;
    public String cityName;
    public String cityCode;
    public int gpsType;

    /** id -1 is a place the server does not have. */
    public NaviAddrInfo(long id, String name, double lat, double lng, String address, String cityName,
                        String cityCode, int gpsType) {
        this.id = id;
        this.address = name;
        this.sub_address = address;
        this.lat = lat;
        this.lng = lng;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.gpsType = gpsType;
    }
}
