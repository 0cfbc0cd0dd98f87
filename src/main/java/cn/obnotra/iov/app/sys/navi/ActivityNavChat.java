package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.chat.MapNavigatorActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

public class ActivityNavChat extends ActivityNav {
    private static final ActivityNavChat sInstance = new ActivityNavChat();

    public static ActivityNavChat getInstance() {
        return sInstance;
    }

    /** The turn-by-turn navigator, once a route is planned. */
    public void startMapNavigator(Activity activity) {
        activity.startActivity(new Intent(activity, MapNavigatorActivity.class));
    }
}
