/*
 * Opens the chat screens. Each method builds an explicit Intent for one activity, puts the ids
 * that screen needs into extras through IntentExtra, and passes it with the PageInfo to the
 * inherited start. One shared instance is created when the class loads, and the class holds no
 * fields of its own.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.chat.CircleAddFriendActivity;
import cn.obnotra.iov.app.chat.CircleCarPermissionActivity;
import cn.obnotra.iov.app.chat.CircleChatMapActivity;
import cn.obnotra.iov.app.chat.MapNavigatorActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

public class ActivityNavChat extends ActivityNav {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final ActivityNavChat sInstance = new ActivityNavChat();

    public static ActivityNavChat getInstance() {
        return sInstance;
    }

    /** The turn-by-turn navigator, once a route is planned. */
    public void startMapNavigator(Activity activity) {
        // Unlike the other methods, this launches directly with startActivity, carrying no extras
        // and no PageInfo, so it bypasses the inherited start.
        activity.startActivity(new Intent(activity, MapNavigatorActivity.class));
    }

    /** The map of the cars shared in the group. */
    public void startCircleChatMap(Activity activity, String groupId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CircleChatMapActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        start(activity, intent, pageInfo);
    }

    /** What the group may see of the car. */
    public void startCircleCarPermission(Activity activity, String cid, String gid, String fromTag, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CircleCarPermissionActivity.class);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setGroupId(intent, gid);
        IntentExtra.setFromTag(intent, fromTag);
        start(activity, intent, pageInfo);
    }

    /** Picks cars to add to the group. */
    public void startCircleAddFriendActivity(Activity activity, String gid, String type, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CircleAddFriendActivity.class);
        IntentExtra.setGroupId(intent, gid);
        IntentExtra.setType(intent, type);
        start(activity, intent, pageInfo);
    }
}
