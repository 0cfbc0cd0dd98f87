/*
 * Opens the group screens. Each method builds an explicit Intent, fills the extras that screen
 * reads through IntentExtra, and passes it with the PageInfo to the inherited start. One instance
 * is created when the class loads and is shared by all callers.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.discovery.group.GroupMemberManagerActivity;
import cn.obnotra.iov.app.discovery.group.GroupSettingActivity;
import cn.obnotra.iov.app.discovery.group.GroupsInformActivity;
import cn.obnotra.iov.app.discovery.group.InvitedMemberActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

public class ActivityNavDiscovery extends ActivityNav {
    private static final ActivityNavDiscovery sInstance = new ActivityNavDiscovery();

    public static ActivityNavDiscovery getInstance() {
        return sInstance;
    }

    /** The group's settings for the user. */
    public void startGroupSetting(Activity activity, GetGroupDetailTask.GroupInfo groupInfo, PageInfo pageInfo) {
        Intent intent = new Intent(activity, GroupSettingActivity.class);
        // Here the whole GroupInfo from GetGroupDetailTask goes into the Intent, while the notices
        // screen gets only the group id.
        IntentExtra.setGroupInfo(intent, groupInfo);
        start(activity, intent, pageInfo);
    }

    /** The group's notices. */
    public void startGroupsInformActivity(Activity activity, String type, String gid, PageInfo pageInfo) {
        Intent intent = new Intent(activity, GroupsInformActivity.class);
        IntentExtra.setType(intent, type);
        IntentExtra.setGroupId(intent, gid);
        start(activity, intent, pageInfo);
    }

    /** Invites members to the group. */
    public void startInvitedMemberActivity(Activity activity, String type, GetGroupDetailTask.GroupInfo groupInfo,
                                           PageInfo pageInfo) {
        Intent intent = new Intent(activity, InvitedMemberActivity.class);
        IntentExtra.setType(intent, type);
        IntentExtra.setGroupInfo(intent, groupInfo);
        start(activity, intent, pageInfo);
    }

    /** The group's members, in the mode point (4 hands the group over). */
    public void startGroupMemberManagerActivity(Activity activity, String gid, int point, int role, PageInfo pageInfo) {
        Intent intent = new Intent(activity, GroupMemberManagerActivity.class);
        IntentExtra.setGroupId(intent, gid);
        // point and role are put in as plain ints without checks; this method gives them no
        // meaning of its own.
        IntentExtra.setPoint(intent, point);
        IntentExtra.setRole(intent, role);
        start(activity, intent, pageInfo);
    }
}
