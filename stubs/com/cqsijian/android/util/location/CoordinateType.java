package com.cqsijian.android.util.location;

/**
 * Stand-in for the maker's coordinate-system enum: GPS (WGS84) or Baidu (bd09ll) degrees.
 */
public enum CoordinateType {
    WGS84_LL, BD09_LL
}
