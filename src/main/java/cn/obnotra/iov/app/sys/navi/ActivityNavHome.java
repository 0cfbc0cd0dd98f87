/*
 * Returns to the home screen, closing whatever was opened above it, through the inherited start.
 * One shared instance is created eagerly.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

public class ActivityNavHome extends ActivityNav {
    private static final ActivityNavHome sInstance = new ActivityNavHome();

    public static ActivityNavHome getInstance() {
        return sInstance;
    }

    /** The home, closing the screens opened over it. */
    public void startHomeFlagIsClearTop(Activity activity, PageInfo pageInfo) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With the standard launch mode, CLEAR_TOP finishes every activity above an existing
        // MainActivity in the task and recreates MainActivity itself; if there is none, a new one
        // starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(activity, intent, pageInfo);
    }
}
