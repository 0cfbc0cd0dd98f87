/*
 * Removes every notification the app has posted, through the NotificationManager of the context
 * given at construction; only this package can construct it.
 */
package cn.obnotra.iov.app.sys;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notifications in the status bar.
 */
public class NotificationController {
    private final Context mContext;

    NotificationController(Context context) {
        mContext = context;
    }

    public void cancelAllNotifications() {
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
