/*
 * Drives the home screen through foregrounding and backgrounding against a local app server and a
 * local command-channel server, and checks what each transition produces. The first test logs in,
 * starts network services, waits for channel login, then builds MainActivity with
 * isAppOnForeground cleared so that its first resume counts as coming to the foreground. It
 * expects a heartbeat, uploaded appInfo and customized records, hostAppView switched to the server
 * URL, a version dialog and one NotifyActivity start. Stopping the page must then upload the
 * position and broadcast the unread count as a badge. The second test covers backgrounding with no
 * position fix and with no logged-in account.
 */
package cn.obnotra.iov.app;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AppServerStandIn;
import standin.CmdChannelStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppForegroundTest {
    /**
     * Robolectric's application for this test; the records of started activities and sent
     * broadcasts are read from its shadow.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Keeps the class names drained from the started-activity queue. Each getNextStartedActivity
     * call consumes an intent, so counts across several checks need this history.
     */
    private final List<String> mStarted = new ArrayList<>();

    @Test
    public void firstResumeReportsToTheServersOpensThePopupOnceAndTheBackgroundSignsOff() throws Exception {
        // Screens that other test classes left resumed still listen for popups: start afresh.
        ReflectionHelpers.setStaticField(PopupMessageNotificationManager.class, "sInstance", null);
        // Points the app at the local AppServerStandIn and returns it, so the test can read and
        // edit its state JSON under that object's lock.
        AppServerStandIn server = TestEnv.useStandIns(mApp);
        CmdChannelStandIn channelServer = CmdChannelStandIn.start();
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        // Removes any appInfo, customized and location records already on user 10001, so a
        // non-null value later proves the upload happened during this test.
        for (String key : new String[]{"appInfo", "customized", "location"}) {
            stored(server, "10001", key, true);
        }
        CmdChannelManager channel = CmdChannelManager.getInstance(mApp);
        AppHelper.getInstance().startNetworkServices(mApp);
        // Blocks until the channel reports login success, so the heartbeat count read next is a
        // baseline that foregrounding must exceed.
        TestEnv.await(() -> channel.getStatus() == CmdChannelManager.STATUS_LOGIN_SUCCESS);
        int beats = channelServer.getHeartbeats();
        BDLocation fix = new BDLocation();
        fix.setLatitude(29.563);
        fix.setLongitude(106.551);
        // Gives LocationClient a fix to report; the latitude checked at the end comes from here.
        LocationClient.setDevicePosition(fix);
        // Raising the server's versionCode makes the app's version check find a newer version,
        // which produces the dialog awaited below.
        synchronized (server.state) {
            server.state.getAsJsonObject("appVersion").addProperty("versionCode", 2);
        }
        // Cleared so that the activity's first resume is treated as a return to the foreground,
        // which triggers the reports awaited below.
        KartorApplication.isAppOnForeground = false;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // All conditions must hold at once: a new heartbeat, both records uploaded,
            // hostAppView equal to the server URL, an alert dialog shown and NotifyActivity
            // started.
            TestEnv.await(() -> channelServer.getHeartbeats() > beats && stored(server, "10001", "appInfo", false) != null
                    && stored(server, "10001", "customized", false) != null && server.getBaseUrl().equals(BaseAppServerUrl.hostAppView)
                    && ShadowAlertDialog.getLatestAlertDialog() != null && started().contains(NotifyActivity.class.getName()));
        } finally {
            // Restored in finally, so a timeout in the await still leaves the shared server state
            // and device position as they were for later code.
            synchronized (server.state) {
                server.state.getAsJsonObject("appVersion").addProperty("versionCode", 1);
            }
            LocationClient.setDevicePosition(null);
        }
        // The latest dialog must be the version prompt, identified by its title.
        assertEquals("发现新版本 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Back on the page while the popup screen is up: it does not open again.
        home.pause().resume();
        // Gives work started by the resume time to finish before the main looper is drained.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one NotifyActivity start in the whole history, counting the one already seen
        // during the await.
        assertEquals(1, Collections.frequency(started(), NotifyActivity.class.getName()));

        // Set just before stopping, so the badge broadcast sent on backgrounding carries 3.
        SharedPreferencesUtils.setUnreadMessageCount(mApp, 3);
        home.pause().stop();
        // Backgrounding must send at least one more heartbeat beyond the foreground one and upload
        // the location record.
        TestEnv.await(() -> channelServer.getHeartbeats() > beats + 1 && stored(server, "10001", "location", false) != null);
        assertEquals(29.563, stored(server, "10001", "location", false).getAsJsonObject().get("lat").getAsDouble(), 1e-9);
        // The badge of the last badge broadcast must equal the unread count stored above.
        assertEquals(3, lastBadge());
    }

    @Test
    public void backgroundWithoutAFixUploadsNoLocationAndLoggedOutShowsNoBadge() throws Exception {
        AppServerStandIn server = TestEnv.useStandIns(mApp);
        // Logs in user 10002 with an empty third argument.
        TestEnv.login("10002", "s-10002-c41e", "", "13800000002");
        // Clears any earlier location record, so the null check below shows that nothing was
        // uploaded.
        stored(server, "10002", "location", true);
        // No fix is available, so backgrounding has no position to upload.
        LocationClient.setDevicePosition(null);
        KartorApplication.isAppOnForeground = false;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferencesUtils.setUnreadMessageCount(mApp, 2);
        home.pause().stop();
        // The badge broadcast is already recorded when stop returns, before any looper idle.
        assertEquals(2, lastBadge());
        // Waits and drains the looper, so a late upload would reach the server before the null
        // assertion.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(stored(server, "10002", "location", false));

        // With no logged-in account, the next background transition must report a badge of zero
        // even though the stored unread count is 2.
        AppHelper.getInstance().getAccountData().setLoggedInAccount(null);
        // Brings the page back to the foreground, so the following stop is a fresh background
        // transition.
        home.restart().resume();
        SharedPreferencesUtils.setUnreadMessageCount(mApp, 2);
        home.pause().stop();
        assertEquals(0, lastBadge());
    }

    /**
     * Drains every pending started-activity intent into mStarted and returns the whole list, so
     * calling it again never loses earlier starts.
     */
    private List<String> started() {
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedActivity()) != null) {
            mStarted.add(intent.getComponent().getClassName());
        }
        return mStarted;
    }

    private int lastBadge() {
        // Stays -1 when no badge broadcast was sent; otherwise the last matching broadcast wins,
        // so repeated transitions report the latest count.
        int count = -1;
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                // Also -1 when a matching broadcast lacks the badge_count extra.
                count = intent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    /** What the app-server stand-in keeps on the user under key; forget drops it first. */
    private static JsonElement stored(AppServerStandIn server, String userId, String key, boolean forget) {
        // Locks server.state as every other access in this test does, because the server may
        // change the state while the app runs.
        synchronized (server.state) {
            for (JsonElement user : server.state.getAsJsonArray("users")) {
                if (user.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                    // With forget, remove deletes the key and returns its old value. A user
                    // without the key gives null either way, as does an unknown userId after the
                    // loop.
                    return forget ? user.getAsJsonObject().remove(key) : user.getAsJsonObject().get(key);
                }
            }
        }
        return null;
    }
}
