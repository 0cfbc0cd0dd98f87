/*
 * Wraps android.util.Log behind a single static switch. init sets the switch, and every level
 * checks it before writing.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

/**
 * The app's log: writes through android.util.Log while debug logging is on.
 */
public class Log {
    /**
     * Logging stays on until init sets it otherwise.
     */
    private static boolean sDebug = true;

    public static void init(Context context, boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text "null" before it reaches
            // android.util.Log.
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sDebug) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (sDebug) {
            android.util.Log.e(tag, String.valueOf(msg), t);
        }
    }
}
