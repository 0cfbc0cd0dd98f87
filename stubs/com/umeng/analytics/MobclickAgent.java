package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics, whose server can't be reached from here: it takes the calls and
 * sends nothing.
 */
public class MobclickAgent {
    public static void init(Context context, String appKey) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
