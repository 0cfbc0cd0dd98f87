/*
 * Filled by KartorSearch from the first Baidu driving route.
 */
package cn.obnotra.iov.app.bmap.model;

import java.util.List;

/**
 * A planned driving route: time in seconds, distance in metres and its points.
 */
public class RoutePlanLine {
    public int time;
    public int distance;
    public List<KartorMapLatLng> line;
}
