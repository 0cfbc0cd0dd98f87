package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu map SDK's local offline package. status: 1 downloading, 2 waiting,
 * 3 suspended, 4 finished, 5-8 errors; update: a newer version is out.
 */
public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int size;
    public int status;
    public boolean update;
}
