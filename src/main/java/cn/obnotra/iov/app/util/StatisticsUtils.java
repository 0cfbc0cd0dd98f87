/*
 * Forwards page, session and event statistics to MobclickAgent, one call per method.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's use statistics, sent through Umeng analytics.
 */
public class StatisticsUtils {
    public static void init(Context context, String umengKey) {
        MobclickAgent.init(context, umengKey);
    }

    public static void pageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void pageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    /**
     * These forward to MobclickAgent's onResume and onPause, so they belong in the matching
     * activity callbacks.
     */
    public static void sessionStart(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void sessionEnd(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
