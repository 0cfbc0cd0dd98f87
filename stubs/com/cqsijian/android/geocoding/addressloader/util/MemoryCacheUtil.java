package com.cqsijian.android.geocoding.addressloader.util;

import com.cqsijian.android.util.location.CoordinateType;

import java.util.Locale;

/**
 * Stand-in for the maker's cache-key helper: one key per point (to about a metre) and coordinate
 * system, shared by the loader's memory cache and the app's address table.
 */
public class MemoryCacheUtil {
    public static String generateKey(double lat, double lng, CoordinateType type) {
        return String.format(Locale.US, "%.5f_%.5f_%s", lat, lng, type.name());
    }
}
