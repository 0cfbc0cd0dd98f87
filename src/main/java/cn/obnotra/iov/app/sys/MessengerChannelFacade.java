/*
 * Offers static calls that start, stop and ping the command channel, always on the
 * CmdChannelManager got for the stored application context. onProcessStart must run before any of
 * them, because the other methods ignore their context arguments and sAppContext stays null until
 * then.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager;

/**
 * The way into the command channel, which runs in the app's main process, so its broadcasts and
 * EventBus posts reach the screens.
 */
public class MessengerChannelFacade {
    private static final String TAG = "MessengerChannelFacade";
    private static Context sAppContext;

    public static void onProcessStart(Context context) {
        sAppContext = context.getApplicationContext();
    }

    /**
     * Keeps the channel: a channel that is logged in and still hears the server, or whose login is
     * still within its time, is left alone; any other is started again.
     */
    public static void startService(Context context) {
        CmdChannelManager manager = CmdChannelManager.getInstance(sAppContext);
        int status = manager.getStatus();
        // && binds tighter than ||, so each status pairs with its own timeout. For example,
        // STATUS_LOGIN_SUCCESS with a receive timeout falls through to start.
        if (status == CmdChannelManager.STATUS_LOGIN_SUCCESS && !manager.isReceiveTimeout()
                || status == CmdChannelManager.STATUS_LOGINING && !manager.isLoginTimeout()) {
            return;
        }
        manager.start();
    }

    public static void stopService(Context context) {
        CmdChannelManager.getInstance(sAppContext).close();
    }

    /**
     * state is 2 when the app comes to the foreground and 3 when it goes to the background. The
     * channel's heartbeat carries no state, so both send the same heartbeat.
     */
    public static void sendHeartBeat(Context context, int state) {
        Log.i(TAG, "sendHeartBeat, state:" + state);
        // state is only logged.
        CmdChannelManager.getInstance(sAppContext).sendHeartBeat();
    }
}
