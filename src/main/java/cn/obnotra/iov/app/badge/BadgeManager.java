/*
 * Shows an unread count on the launcher icon by broadcasting the count together with the app's
 * package and launch activity.
 */
package cn.obnotra.iov.app.badge;

import android.content.Context;
import android.content.Intent;

/**
 * The count on the app's launcher icon, through the badge broadcast that launchers read.
 */
public class BadgeManager {
    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An app with no launch activity has no icon to badge, so nothing is sent.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // A negative count is sent as 0.
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
