package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer (the SDK can't be had here): the other map
 * stand-ins need nothing from it.
 */
public class SDKInitializer {

    /**
     * Empty, unlike Baidu's global setup.
     */
    public static void initialize(Context context) {
    }
}
