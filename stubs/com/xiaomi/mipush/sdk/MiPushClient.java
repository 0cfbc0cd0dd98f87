package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK: its service can't be reached from here, so a registration
 * never answers.
 */
public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
