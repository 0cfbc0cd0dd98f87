package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;

import java.util.List;

/**
 * Stand-in for the Baidu navi SDK's manager (the SDK can't be had here): init always succeeds, and
 * a route of two or more points goes straight to the navigator.
 */
public class BaiduNaviManager {
    public interface NaviInitListener {
        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    /** The SDK's outside text-to-speech player; the stand-in speaks nothing. */
    public interface TTSPlayer {
    }

    private static final BaiduNaviManager sInstance = new BaiduNaviManager();
    private static boolean sInited;
    private List<BNRoutePlanNode> mLastRoute;
    private int mLastPreference;

    public static BaiduNaviManager getInstance() {
        return sInstance;
    }

    public static boolean isNaviInited() {
        return sInited;
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName, Handler ttsHandler,
                     NaviInitListener listener, TTSPlayer ttsPlayer) {
        // Ignores every argument but the listener.
        listener.initStart();
        sInited = true;
        listener.initSuccess();
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGpsNav,
                                   RoutePlanListener listener) {
        // Checks only init and point count, ignores activity and isGpsNav, and jumps at once with
        // no route planned, unlike the SDK.
        if (!sInited || nodes == null || nodes.size() < 2) {
            listener.onRoutePlanFailed();
            return false;
        }
        mLastRoute = nodes;
        mLastPreference = preference;
        listener.onJumpToNavigator();
        return true;
    }

    /** The points of the last route the navigator was given (for a look at what the app asked). */
    public List<BNRoutePlanNode> getLastRoute() {
        return mLastRoute;
    }

    public int getLastPreference() {
        return mLastPreference;
    }
}
