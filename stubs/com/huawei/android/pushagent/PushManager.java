package com.huawei.android.pushagent;

import android.content.Context;

/**
 * Stand-in for the Huawei push agent: its service can't be reached from here, so a token
 * request never answers.
 */
public class PushManager {
    public static void requestToken(Context context) {
    }
}
