package cn.obnotra.iov.app.webapi.cmdchannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.widget.TextView;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CmdChannelStatusChangeEvent;

import com.cqsijian.android.carter.service.PullNewChatMsgService;
import com.cqsijian.android.carter.service.PullNewPopupMsgService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.cstonline.kartor3.R;
import standin.AppServerStandIn;
import standin.CmdChannelStandIn;

import static cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager.STATUS_DISCONNECTED;
import static cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager.STATUS_LOGIN_FAILED;
import static cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager.STATUS_LOGIN_SUCCESS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CmdChannelTest {
    private final Context mApp = RuntimeEnvironment.getApplication();
    private final Events mEvents = new Events();
    private CmdChannelStandIn mStandIn;
    private AppServerStandIn mServer;
    private CmdChannelManager mManager;

    /** What the channel posts on the app-wide bus. */
    public static class Events {
        /**
         * These are copy-on-write lists because the test thread reads them while events may still
         * be added from elsewhere.
         */
        final List<Integer> statuses = new CopyOnWriteArrayList<>();
        final List<AppPushMessage> pushes = new CopyOnWriteArrayList<>();

        public void onEvent(CmdChannelStatusChangeEvent event) {
            statuses.add(event.getStatus());
        }

        public void onEvent(AppPushMessage message) {
            pushes.add(message);
        }
    }

    @Before
    public void setUp() {
        // The manager is one per process, but each test boots a new application.
        CmdChannelManager old = ReflectionHelpers.getStaticField(CmdChannelManager.class, "ourInstance");
        // An instance left from an earlier test is closed first, so its connection does not stay
        // up beside the new one.
        if (old != null) {
            old.close();
        }
        // Clearing the static field makes getInstance build a manager bound to this test's
        // application.
        ReflectionHelpers.setStaticField(CmdChannelManager.class, "ourInstance", null);
        mManager = CmdChannelManager.getInstance(mApp);
        mServer = TestEnv.useStandIns(mApp);
        mStandIn = CmdChannelStandIn.start();
        EventBusManager.global().register(mEvents);
    }

    @After
    public void tearDown() {
        EventBusManager.global().unregister(mEvents);
        // Ends the channel so the next test starts with no live connection.
        mManager.close();
    }

    @Test
    public void startLogsInWithTheStoredAccountOnlyWhenItCan() throws Exception {
        logIn();
        assertEquals(Arrays.asList(1, 2, 10, 20, 21), mEvents.statuses);
        assertTrue(mStandIn.hasLoggedIn());

        // With s-unknown as the second login value, the restarted login ends at
        // STATUS_LOGIN_FAILED.
        TestEnv.login("10001", "s-unknown", "K10001", "13800000001");
        mManager.restart();
        awaitStatus(STATUS_LOGIN_FAILED);

        // A connect that fails falls back to DISCONNECTED.
        int port = CmdChannelConfigs.port;
        // Opening a server socket on port 0 takes a free port, and closing it at once leaves a
        // port that refuses connections, so the restart's connect fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            CmdChannelConfigs.port = closed.getLocalPort();
        }
        mEvents.statuses.clear();
        mManager.restart();
        // The statuses must be exactly 1, 1, 2, 1, which means the connect attempt ends back at 1.
        TestEnv.await(() -> mEvents.statuses.equals(Arrays.asList(1, 1, 2, 1)));
        CmdChannelConfigs.port = port;

        // With nobody logged in, or no network, the start stops at DISCONNECTED.
        AppHelper.getInstance().getAccountData().setLoggedInAccount(null);
        mEvents.statuses.clear();
        AppHelper.getInstance().startNetworkServices(mApp);
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        disconnect();
        AppHelper.getInstance().startNetworkServices(mApp);
        assertEquals(Arrays.asList(1, 1), mEvents.statuses);
        assertEquals(STATUS_DISCONNECTED, mManager.getStatus());
    }

    @Test
    public void heartbeatIsAnsweredAndAStaleChannelIsStartedAgain() throws Exception {
        logIn();
        mEvents.statuses.clear();
        // A second start on a channel that is logged in and live posts no status at all.
        AppHelper.getInstance().startNetworkServices(mApp);
        assertTrue(mEvents.statuses.isEmpty());

        // Advancing the main looper's clock by 61 seconds runs the delayed main-thread tasks and,
        // with no traffic in between, leaves the manager in receive timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(mManager.isReceiveTimeout());
        // Sending a heartbeat and getting its reply clears the timeout.
        MessengerChannelFacade.sendHeartBeat(mApp, 2);
        TestEnv.await(() -> !mManager.isReceiveTimeout());

        // Another 61 seconds makes the channel stale again, and this time the start rebuilds it.
        // The full login sequence appears with nothing before it, since the list was cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppHelper.getInstance().startNetworkServices(mApp);
        awaitStatus(STATUS_LOGIN_SUCCESS);
        assertEquals(Arrays.asList(1, 2, 10, 20, 21), mEvents.statuses);
    }

    @Test
    public void noticesAreAckedAndDispatchedByType() throws Exception {
        logIn();
        // Collects the three prompt broadcasts that notices of types 3 to 5 send.
        final List<Intent> broadcasts = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.cstonline.kartor3.Intent.CAR_NEAR_PROMPT");
        filter.addAction("cn.cstonline.kartor3.Intent.ORDER_CAR_NEAR_PROMPT");
        filter.addAction("cn.cstonline.kartor3.Intent.CAR_IGNITION");
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Cleared so that peeking sees only the services these pushes start.
        app.clearStartedServices();
        List<Long> sent = new CopyOnWriteArrayList<>();

        sent.add(push("{type:'1'}"));
        // Each service is awaited before the next push, so type 1 is shown to start the chat
        // puller and type 2 the popup puller, in that order.
        TestEnv.await(() -> app.peekNextStartedService() != null);
        assertEquals(PullNewChatMsgService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        sent.add(push("{type:'2'}"));
        TestEnv.await(() -> app.peekNextStartedService() != null);
        assertEquals(PullNewPopupMsgService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        sent.add(push("{type:'3', pop:'小白在你附近', subscriber:'10001', subscribed:'10002'}"));
        sent.add(push("{type:'4', pop:'预约车辆即将到达'}"));
        sent.add(push("{type:'5', cid:'c1001'}"));
        // Types 3, 4 and 5 each send one broadcast, and the checks below read them by index in
        // push order.
        TestEnv.await(() -> broadcasts.size() == 3);
        // Type 3 carries a CarNearPromptForSmall built from pop and subscribed, type 4 a
        // CommonTextPrompt with the pop text, and type 5 only the cid string.
        CarNearPromptForSmall near = (CarNearPromptForSmall) broadcasts.get(0).getSerializableExtra("intent_key_car_near_prompt");
        assertEquals("小白在你附近", near.getPop());
        assertEquals("10002", near.getSubscribed());
        CommonTextPrompt order = (CommonTextPrompt) broadcasts.get(1).getSerializableExtra("intent_key_order_car_near_prompt");
        assertEquals("预约车辆即将到达", order.getPop());
        assertEquals("c1001", broadcasts.get(2).getStringExtra("intent_key_car_ignition"));

        sent.add(push("{type:'6', title:'活动', text:'周末自驾', url:'http://127.0.0.1/a'}"));
        // Type 6 arrives on the bus as an AppPushMessage that carries the text and the url.
        TestEnv.await(() -> mEvents.pushes.size() == 1);
        assertEquals("周末自驾", mEvents.pushes.get(0).getText());
        assertEquals("http://127.0.0.1/a", mEvents.pushes.get(0).getUrl());
        TestEnv.await(() -> mStandIn.getAcks().containsAll(sent));
        // mNewMsgCount has counted all six notices.
        assertEquals(6, mManager.mNewMsgCount);
    }

    @Test
    public void aPopupNoticePullsTheNewMessagesIntoThePopupScreen() throws Exception {
        // Logs in as 10002, the uid that the added messages carry.
        TestEnv.login("10002", "s-10002-c41e", "", "13800000002");
        AppHelper.getInstance().startNetworkServices(mApp);
        awaitStatus(STATUS_LOGIN_SUCCESS);
        KartorApplication.isAppOnForeground = true;
        // Screens that other test classes left resumed still listen for popups: start afresh.
        ReflectionHelpers.setStaticField(PopupMessageNotificationManager.class, "sInstance", null);
        // setup drives MainActivity through create, start and resume, so it acts as a screen that
        // is showing.
        Robolectric.buildActivity(MainActivity.class).setup();
        JsonArray messages = mServer.state.getAsJsonArray("popupMessages");
        List<JsonObject> added = new ArrayList<>();
        for (String id : new String[]{"p9101", "p9102"}) {
            added.add(JsonParser.parseString("{msgId:'" + id + "', uid:'10002', title:'违章提醒', content:'新违章" + id
                    + "', time:1456795000000, read:false}").getAsJsonObject());
        }
        // Edited under the state object's lock, as the removal in finally is too.
        synchronized (mServer.state) {
            added.forEach(messages::add);
        }
        try {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            app.clearStartedServices();
            // A type 2 notice starts PullNewPopupMsgService, which Robolectric only records and
            // does not run.
            push("{type:'2'}");
            TestEnv.await(() -> app.peekNextStartedService() != null);
            // Runs that service by hand with the recorded intent, using start id 1.
            Robolectric.buildService(PullNewPopupMsgService.class, app.getNextStartedService()).create().startCommand(0, 1);
            // A one-element array lets the lambda keep the activity intent it took from the queue.
            Intent[] popup = {null};
            TestEnv.await(() -> (popup[0] = app.getNextStartedActivity()) != null);
            assertEquals(NotifyActivity.class.getName(), popup[0].getComponent().getClassName());
            NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, popup[0]).setup().get();
            // The popup shows both messages' content in order, separated by a blank line.
            assertEquals("新违章p9101\n\n新违章p9102", ((TextView) notify.findViewById(R.id.notify_content)).getText().toString());
        } finally {
            synchronized (mServer.state) {
                added.forEach(messages::remove);
            }
        }
    }

    @Test
    public void closeEndsTheConnectionAndRestartConnectsAgain() throws Exception {
        logIn();
        mManager.close();
        assertEquals(STATUS_DISCONNECTED, mManager.getStatus());
        TestEnv.await(() -> !mStandIn.hasLoggedIn());

        // restart brings the channel back up to a full login.
        mManager.restart();
        awaitStatus(STATUS_LOGIN_SUCCESS);
        assertTrue(mStandIn.hasLoggedIn());
    }

    @Test
    public void connectivityBroadcastStartsAndStopsTheChannel() throws Exception {
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        // With an account set but no start call, a connectivity broadcast on its own brings the
        // channel up.
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitStatus(STATUS_LOGIN_SUCCESS);

        disconnect();
        // With the network reported down, the same broadcast takes the channel down and leaves it
        // at DISCONNECTED.
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestEnv.await(() -> !mStandIn.hasLoggedIn());
        assertEquals(STATUS_DISCONNECTED, mManager.getStatus());
    }

    private void logIn() throws Exception {
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        AppHelper.getInstance().startNetworkServices(mApp);
        awaitStatus(STATUS_LOGIN_SUCCESS);
    }

    /**
     * Polls the manager's status through TestEnv.await until it equals the wanted one.
     */
    private void awaitStatus(final int status) throws Exception {
        TestEnv.await(() -> mManager.getStatus() == status);
    }

    private long push(String content) throws Exception {
        JsonObject json = JsonParser.parseString(content).getAsJsonObject();
        return mStandIn.pushNotice(json);
    }

    /**
     * Makes the shadow report a Wi-Fi link with subtype 0, marked available, in both states
     * DISCONNECTED, as the active network.
     */
    private void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }
}
