package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush API: its server can't be reached from here, so setting an alias answers
 * 6002, the code JPush gives when the call times out.
 */
public class JPushInterface {
    public static final int CODE_TIMEOUT = 6002;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // Answers synchronously, unlike JPush's asynchronous callback.
        callback.gotResult(CODE_TIMEOUT, alias, null);
    }
}
