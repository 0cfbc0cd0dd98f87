package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics, whose server can't be reached from here: it takes the calls and
 * sends nothing.
 */
public class MobclickAgent {
    public static void init(Context context, String appKey) {
    }
}
