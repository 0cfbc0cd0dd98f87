/*
 * Checks what KartorApplication sets up when Robolectric creates it: its singleton, both
 * databases, a task manager and a working timer. It also checks the failure codes recorded when
 * push services cannot be reached, and the single sync account kept for the logged-in user. The
 * push and account checks read what onCreate or initOtherSDK left behind.
 */
package cn.obnotra.iov.app;

import android.accounts.AccountManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KartorApplicationTest {

    @Test
    public void onCreateRunsToItsEnd() throws Exception {
        KartorApplication app = (KartorApplication) RuntimeEnvironment.getApplication();
        assertSame(app, KartorApplication.getInstance());
        assertTrue(app.getDatabasePath("kartor_app.db").exists());
        assertTrue(app.getDatabasePath("kartor_user.db").exists());
        assertNotNull(app.taskManager);

        // Awaited for up to five seconds; this shows the task scheduled 10 ms ahead ran, without
        // the test idling the main looper.
        final CountDownLatch ran = new CountDownLatch(1);
        app.schedule(new TimerTask() {
            @Override
            public void run() {
                ran.countDown();
            }
        }, 10);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void unreachablePushServicesLeaveTheirFailures() {
        Context app = RuntimeEnvironment.getApplication();
        // The stored info for each push service carries the error text that its failed
        // registration reported.
        PushChannelInfo umeng = SharedPreferencesUtils.getPushInfo(app, "key_umeng_push_info");
        assertEquals("-1|push service unreachable", umeng.getError());
        // JPush answers 6002 (timeout) to both tries, and the retry's code is kept.
        assertEquals("6002", SharedPreferencesUtils.getPushInfo(app, "key_jpush_push_info").getError());
    }

    @Test
    public void loggedInUserGetsOneSyncAccount() {
        KartorApplication app = (KartorApplication) RuntimeEnvironment.getApplication();
        AccountManager manager = AccountManager.get(app);
        // initOtherSDK also starts the command channel: point it at the stand-ins.
        TestEnv.useStandIns(app);

        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        // initOtherSDK is private, so it is called by reflection after each login.
        ReflectionHelpers.callInstanceMethod(app, "initOtherSDK");
        android.accounts.Account[] accounts = manager.getAccountsByType(app.getPackageName());
        // Exactly one account of the app's type, named by the login's third argument.
        assertEquals(1, accounts.length);
        assertEquals("K10001", accounts[0].name);

        // With no Kartor number the mobile number names the account, and the old one is gone.
        TestEnv.login("10002", "s-10002-c41e", "", "13800000002");
        ReflectionHelpers.callInstanceMethod(app, "initOtherSDK");
        accounts = manager.getAccountsByType(app.getPackageName());
        assertEquals(1, accounts.length);
        assertEquals("13800000002", accounts[0].name);
    }
}
