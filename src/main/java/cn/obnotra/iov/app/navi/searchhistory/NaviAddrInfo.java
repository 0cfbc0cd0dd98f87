package cn.obnotra.iov.app.navi.searchhistory;

import java.io.Serializable;

/**
 * A navigation place, as the server sends the car's addresses and as the search history keeps
 * them: address is the place's name, sub_address its street address. gpsType 1 is GPS (WGS84),
 * 2 Baidu (BD09); id is the server's, -1 for a place only known here.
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
