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
}
