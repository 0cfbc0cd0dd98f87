package cn.obnotra.iov.app.push;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

/**
 * The count of messages that came while the user was away, which the launcher badge shows.
 */
public class NotifyManager {
    /** The user is back: nothing is unread any more. */
    public static void clearUnreadMsgNumber() {
        SharedPreferencesUtils.setUnreadMessageCount(AppHelper.getInstance().getContext(), 0);
    }
}
