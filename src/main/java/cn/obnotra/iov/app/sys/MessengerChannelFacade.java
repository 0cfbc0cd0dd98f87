package cn.obnotra.iov.app.sys;

import android.content.Context;

/**
 * The way into the command channel, which runs in the app's main process.
 */
public class MessengerChannelFacade {
    private static Context sAppContext;

    public static void onProcessStart(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static void startService(Context context) {
    }

    public static void stopService(Context context) {
    }
}
