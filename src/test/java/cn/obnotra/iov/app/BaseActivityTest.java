/*
 * Exercises behaviour shared by the app's screens through concrete activities: the header's left
 * title taken from the previous page, closing by a rightward fling, broadcast prompts shown as
 * dialogs, the notification-settings reminder and the action-list popup. Helpers build an
 * EnvConfigActivity after a given PageInfo, synthesise a touch fling, and send prompt broadcasts
 * whose action and extra key both derive from a prompt name. The send helper idles the main looper
 * so receivers run before the assertions. Tests that need a user log in through TestEnv and build
 * MainActivity with isAppOnForeground cleared.
 */
package cn.obnotra.iov.app;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.data.CarNearPromptForLarge;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;
import cn.obnotra.iov.app.sys.data.TeamTransferData;
import cn.obnotra.iov.app.ui.SelectItemsJumpKartorUrlDialog.KartorDataJumpData;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.SoundPoolManager;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.cstonline.kartor3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void leftTitleNamesThePreviousStaticPageAndCloses() {
        // No previous page, or one whose static-title flag is 0, gives the default back label; a
        // flag of 1 shows that page's title.
        assertEquals("返回", leftTitle(after(null)));
        assertEquals("返回", leftTitle(after(page(0, "车辆"))));
        assertEquals("车辆", leftTitle(after(page(1, "车辆"))));
        EnvConfigActivity screen = after(page(1, "我的车辆详情"));
        // A title too long for the label is cut: the six-character title shows as its first five
        // characters followed by three dots.
        assertEquals("我的车辆详...", leftTitle(screen));
        // Tapping the left title finishes the screen.
        screen.findViewById(R.id.header_left_title).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rightFlingClosesUnlessForbiddenOrFromTheInterruptView() {
        EnvConfigActivity env = Robolectric.buildActivity(EnvConfigActivity.class).create().start().visible().get();
        View row = env.findViewById(R.id.dev_tv);
        // Touches that start inside this row must not close the screen.
        env.addInterruptView(row);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // A 300-pixel rightward fling that starts inside the interrupt view leaves the screen
        // open.
        fling(env, at[0] + 10, at[1] + 5, 300);
        assertFalse(env.isFinishing());
        // 30 pixels below the row, outside the interrupt view.
        int below = at[1] + row.getHeight() + 30;
        // From the same start point a 150-pixel fling does not close the screen and a 300-pixel
        // one does.
        fling(env, 10, below, 150);
        assertFalse(env.isFinishing());
        fling(env, 10, below, 300);
        assertTrue(env.isFinishing());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().start().visible().get();
        // The same 300-pixel fling does not close MainActivity.
        fling(home, 10, 300, 300);
        assertFalse(home.isFinishing());
    }

    @Test
    public void promptsShowInPortraitToTheUserConcerned() throws Exception {
        TestEnv.useStandIns(mApp);
        TestEnv.login("10002", "s-10002-c41e", "", "13800000002");
        KartorApplication.isAppOnForeground = false;
        ActivityController<MainActivity> homeController = Robolectric.buildActivity(MainActivity.class).setup();
        // The near prompt plays the tone that the server's sound list, loaded at the first resume, names.
        SoundPool pool = ReflectionHelpers.getField(SoundPoolManager.getInstance(), "mSoundPool");
        // The prompt is sent again on each poll because the tone can only play once the sound list
        // has loaded; the last send leaves the dialog checked below.
        TestEnv.await(() -> {
            prompt("CAR_NEAR_PROMPT", CarNearPromptForSmall.class, "{pop:'小白靠近了',subscriber:'10002'}");
            return shadowOf(pool).wasResourcePlayed(R.raw.prompt_tone);
        });
        assertEquals("小白靠近了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Baseline count. The next three prompts name only users other than the logged-in 10002,
        // so none may add a dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        prompt("CAR_NEAR_PROMPT", CarNearPromptForSmall.class, "{pop:'a',subscriber:'10001',subscribed:'10009'}");
        prompt("TEAM_LEADER_TRANSFER", TeamTransferData.class, "{pop:'b',header:'10001'}");
        prompt("NEAR_PROMPT_FOR_1500", CarNearPromptForLarge.class, "{pop:'c',subscriber:'10001'}");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Prompts with no user field, or naming 10002 as team header or as the subscribed party,
        // each show one dialog, giving shown + 4.
        prompt("ORDER_CAR_NEAR_PROMPT", CommonTextPrompt.class, "{pop:'订单车辆即将到达'}");
        prompt("TARGET_SETTING", CommonTextPrompt.class, "{pop:'已设置目标'}");
        prompt("TEAM_LEADER_TRANSFER", TeamTransferData.class, "{pop:'你已成为队长',header:'10002'}");
        prompt("NEAR_PROMPT_FOR_1500", CarNearPromptForLarge.class, "{pop:'1500米',subscribed:'10002'}");
        assertEquals(shown + 4, ShadowDialog.getShownDialogs().size());
        assertEquals("1500米", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The ignition extra is just a car id string; it opens DriveModeActivity for that car with
        // a page title set.
        send("CAR_IGNITION", "c100");
        Intent drive = shadowOf(mApp).getNextStartedActivity();
        assertEquals(DriveModeActivity.class.getName(), drive.getComponent().getClassName());
        assertEquals("c100", IntentExtra.getCarId(drive));
        assertEquals("卡途", IntentExtra.getPageInfo(drive).getTitle());

        // In landscape the prompt is not shown, so the dialog count stays at shown + 4.
        RuntimeEnvironment.setQualifiers("+land");
        prompt("ORDER_CAR_NEAR_PROMPT", CommonTextPrompt.class, "{pop:'横屏'}");
        assertEquals(shown + 4, ShadowDialog.getShownDialogs().size());

        // The drive-mode screen, showing, does not open itself again.
        homeController.pause().stop();
        // Built from the intent the ignition opened, so it shows the same car.
        ActivityController<DriveModeActivity> driveMode = Robolectric.buildActivity(DriveModeActivity.class, drive).setup();
        send("CAR_IGNITION", "c100");
        // While drive mode for that car is showing, a second ignition starts no activity.
        assertNull(shadowOf(mApp).getNextStartedActivity());
        driveMode.pause();
    }

    @Test
    public void notificationReminderShowsOnceInFiveDaysAndOpensSettings() {
        TestEnv.useStandIns(mApp);
        TestEnv.login("10002", "s-10002-c41e", "", "13800000002");
        // Disabled notifications make the home screen show the reminder; the resolve info lets the
        // app-notification-settings intent resolve.
        shadowOf(mApp.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.APP_NOTIFICATION_SETTINGS"), new ResolveInfo());
        KartorApplication.isAppOnForeground = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();

        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mApp.getString(R.string.push_notify_closed), shadowOf(reminder).getMessage().toString());
        // The positive button opens the notification settings for this package.
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", opened.getAction());
        assertEquals(mApp.getPackageName(), opened.getStringExtra("app_package"));

        // While the last show time is recent, setPushNotifyDialog(false) shows nothing; moving
        // that time six days back, past the five-day gap, shows the reminder once more.
        int shown = ShadowDialog.getShownDialogs().size();
        home.setPushNotifyDialog(false);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Six days in milliseconds: 6 * 24 * 3600 * 1000 = 518,400,000.
        SharedPreferencesUtils.setPushNotificationDialogShowTime(mApp, System.currentTimeMillis() - 6 * 24 * 3600 * 1000L);
        home.setPushNotifyDialog(false);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        controller.pause();
    }

    @Test
    public void popupWindowOpensTheChosenUrl() {
        EnvConfigActivity screen = Robolectric.buildActivity(EnvConfigActivity.class).create().get();
        // Two entries parsed with Gson; the list shows one row per entry, in order.
        screen.showPopupWindow(Arrays.asList(new Gson().fromJson("[{text:'保养预约',url:'http://127.0.0.1:1/a'},"
                + "{text:'违章查询',url:'http://127.0.0.1:1/rules'}]", KartorDataJumpData[].class)));
        // Drains the main looper so the dialog and list work it posted is done before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.action_list);
        assertEquals(2, list.getChildCount());
        assertEquals("保养预约", ((TextView) list.getChildAt(0).findViewById(R.id.action_text)).getText().toString());
        // Tapping the second row must dismiss the dialog and open the web view on that row's URL.
        list.getChildAt(1).performClick();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/rules", IntentExtra.getWebViewUrl(opened));
    }

    /**
     * Runs only create, with the given PageInfo stored as the previous page; a null one is passed
     * through as is.
     */
    private EnvConfigActivity after(PageInfo previous) {
        Intent intent = new Intent(mApp, EnvConfigActivity.class);
        IntentExtra.setPageInfo(intent, previous);
        return Robolectric.buildActivity(EnvConfigActivity.class, intent).create().get();
    }

    /**
     * staticTitle is an int flag; these tests use 0 and 1.
     */
    private static PageInfo page(int staticTitle, String title) {
        PageInfo page = new PageInfo();
        page.setStaticTitle(staticTitle);
        page.setTitle(title);
        return page;
    }

    private static String leftTitle(EnvConfigActivity screen) {
        return ((TextView) screen.findViewById(R.id.header_left_title)).getText().toString();
    }

    /**
     * Synthesises a gesture: down at (x, y), five moves 10 ms apart that each advance dx/5 with a
     * 4-pixel downward drift, then up at (x + dx, y + 20) after 50 ms. With dx 300 each move steps
     * 60 pixels.
     */
    private static void fling(android.app.Activity screen, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + 4 * i, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + 20, 0));
    }

    /**
     * Parses the JSON into the given prompt type so it can travel as a Serializable extra.
     */
    private void prompt(String action, Class<? extends Serializable> type, String json) {
        send(action, new Gson().fromJson(json, type));
    }

    private void send(String action, Serializable extra) {
        // Action and extra key both derive from the name: for CAR_IGNITION the action ends in
        // .Intent.CAR_IGNITION and the key is intent_key_car_ignition.
        mApp.sendBroadcast(new Intent("cn.cstonline.kartor3.Intent." + action).putExtra("intent_key_" + action.toLowerCase(), extra));
        // Receivers run on the main looper, so their effects appear only after it is drained.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
