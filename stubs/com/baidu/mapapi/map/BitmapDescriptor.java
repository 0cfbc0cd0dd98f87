package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's marker icon; the stand-in map draws nothing, so it holds nothing.
 */
public final class BitmapDescriptor {
}
