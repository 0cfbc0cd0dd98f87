package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK's offline city record: a Baidu city code, a name, the package
 * size in bytes, and for a province its cities.
 */
public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int cityType;
    public int size;
    public ArrayList<MKOLSearchRecord> childCities;
}
