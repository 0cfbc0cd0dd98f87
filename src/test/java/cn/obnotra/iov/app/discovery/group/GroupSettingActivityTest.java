/*
 * Robolectric tests of the group settings screen for g3003, seen by a member and by the owner.
 * open() logs in, loads the group, builds the GroupInfo the navigator is given (role and two
 * members), launches the screen and waits until the car list is visible, which marks the load as
 * done. opened() reports the next started screen past popup messages, as its simple class name,
 * group id and whether the flags are exactly CLEAR_TOP. keepMessages seeds one chat row for g3003
 * and one for g3001 so deletions can be seen to touch only g3003, and tapAction taps the first row
 * of the action sheet.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupSettingActivityTest {
    @Rule
    public final TestEnv.KeptGroup mGroup = new TestEnv.KeptGroup("g3003");
    /**
     * Replaced by every open(); the helpers act on the most recently opened screen.
     */
    private GroupSettingActivity mSetting;

    /** The settings of g3003 as the navigator opens them, for a member (role 1) or the owner (3). */
    private void open(String userId, String sessionId, int role) throws Exception {
        TestEnv.login(userId, sessionId, "", "");
        GroupWebService.getInstance().getGroupInfoAndMember(false, "g3003", new GetGroupInfoAndMemberTaskCallback());
        GetGroupDetailTask.GroupInfo group = new GetGroupDetailTask.GroupInfo();
        group.gid = "g3003";
        group.role = role;
        // Both users are listed as members; role alone decides whether the owner or the member
        // path runs.
        group.gmember = new ArrayList<>(Arrays.asList("10001", "10002"));
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startGroupSetting(opener, group, null);
        mSetting = Robolectric.buildActivity(GroupSettingActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        TestEnv.await(() -> mSetting.findViewById(R.id.my_car_list_view).getVisibility() == View.VISIBLE);
    }

    /** The next screen opened, past the popup messages: its name and group. */
    private String opened() {
        // Idling the main looper first lets posted navigation run, so the start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(mSetting).getNextStartedActivity();
        // NotifyActivity starts are skipped; this relies on a real screen start following them.
        while (intent.getComponent().getClassName().equals(NotifyActivity.class.getName())) {
            intent = shadowOf(mSetting).getNextStartedActivity();
        }
        // The regex strips the package, for example leaving "GroupsInformActivity"; any flag
        // besides CLEAR_TOP drops the " clear top" suffix.
        return intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + IntentExtra.getGroupId(intent)
                + (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP ? " clear top" : "");
    }

    private String tap(int id) {
        mSetting.findViewById(id).performClick();
        return opened();
    }

    private static void tapAction() {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.action_list);
        // A RecyclerView has no child views until it is measured and laid out; 1000 px wide
        // exactly, with the height unconstrained (spec 0), so row 0 exists to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        list.getChildAt(0).performClick();
    }

    private static void keepMessages(String userId) {
        AppHelper.getInstance().getMessageController().deleteGroupChat(userId, "none");
        for (String gid : new String[]{"g3003", "g3001"}) {
            // One 'hi' row per group gives counts of 1 each before any clear or quit.
            OpenHelperUserData.getInstance().getWritableDatabase().execSQL(
                    "INSERT INTO chat_message (user_id, group_id, content) VALUES (?, ?, 'hi')", new Object[]{userId, gid});
        }
    }

    private static long messages(String userId, String gid) {
        return DatabaseUtils.queryNumEntries(OpenHelperUserData.getInstance().getReadableDatabase(), "chat_message",
                "user_id = ? AND group_id = ?", new String[]{userId, gid});
    }

    @Test
    public void listsMyCarsAndSwitchesTheRemind() throws Exception {
        open("10002", "s-10002-c41e", 1);
        ListView cars = mSetting.findViewById(R.id.my_car_list_view);
        assertEquals(1, cars.getAdapter().getCount());
        assertEquals("蓝鸟(京B24680)", ((TextView) cars.getAdapter().getView(0, null, cars)).getText().toString());
        CheckBox remind = mSetting.findViewById(R.id.setting_news_notification);
        assertFalse(remind.isChecked());

        // The local group record is removed first, so the wait also proves that toggling stores it
        // again.
        AppHelper.getInstance().getGroupData().deleteGroupInfo("10002", "g3003");
        // Two clicks turn the remind on ("1") and back off ("0"), each waiting for the server's
        // value for 10002.
        for (String state : new String[]{"1", "0"}) {
            remind.performClick();
            TestEnv.await(() -> state.equals(TestEnv.group(mGroup.server, "g3003").getAsJsonObject("remind").get("10002").getAsString())
                    && AppHelper.getInstance().getGroupData().getGroupInfo("10002", "g3003") != null);
        }
    }

    @Test
    public void theRowsOpenTheirScreens() throws Exception {
        open("10002", "s-10002-c41e", 1);
        ListView cars = mSetting.findViewById(R.id.my_car_list_view);
        cars.performItemClick(null, 0, 0);
        // Peeked, not taken, so opened() can still consume the same start and check its class and
        // group.
        assertEquals("c2001", IntentExtra.getCarId(shadowOf(mSetting).peekNextStartedActivity()));
        assertEquals("CircleCarPermissionActivity g3003", opened());
        assertEquals("GroupsInformActivity g3003", tap(R.id.groups_setting_inform));
        // The invitation screen is started without a group id, so "null" is expected.
        assertEquals("InvitedMemberActivity null", tap(R.id.groups_setting_invitation));
        assertEquals("CircleAddFriendActivity g3003", tap(R.id.setting_add_car));
    }

    @Test
    public void clearingTheChatRecordsDeletesTheGroupsMessages() throws Exception {
        open("10002", "s-10002-c41e", 1);
        keepMessages("10002");
        mSetting.findViewById(R.id.setting_empty_talk).performClick();
        tapAction();
        assertEquals(0, messages("10002", "g3003"));
        assertEquals(1, messages("10002", "g3001"));
        assertEquals(mSetting.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberLeavesAndTheOwnerIsSentToHandTheGroupOver() throws Exception {
        open("10001", "s-10001-a7f3", 3);
        mSetting.findViewById(R.id.setting_quitGroups).performClick();
        // For the owner, the dialog's negative button leads to the member manager to hand the
        // group over rather than leaving.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("GroupMemberManagerActivity g3003", opened());

        open("10002", "s-10002-c41e", 1);
        keepMessages("10002");
        // With an expired session the quit is refused: a toast appears and the group's message
        // stays.
        TestEnv.login("10002", "expired", "", "");
        mSetting.findViewById(R.id.setting_quitGroups).performClick();
        tapAction();
        TestEnv.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, messages("10002", "g3003"));
        TestEnv.login("10002", "s-10002-c41e", "", "");
        mSetting.findViewById(R.id.setting_quitGroups).performClick();
        tapAction();
        // The quit request is asynchronous, so the test waits for the start before reading it.
        TestEnv.await(() -> shadowOf(mSetting).peekNextStartedActivity() != null);
        assertEquals("MainActivity null clear top", opened());
        // After a successful quit, the member is gone on the server, the local record is gone and
        // the group's messages are deleted.
        assertFalse(TestEnv.group(mGroup.server, "g3003").getAsJsonArray("members").toString().contains("10002"));
        assertNull(AppHelper.getInstance().getGroupData().getGroupInfo("10002", "g3003"));
        assertEquals(0, messages("10002", "g3003"));
    }
}
