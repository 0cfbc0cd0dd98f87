package cn.obnotra.iov.app;

import android.content.Context;
import android.os.Looper;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.appserver.task.DynamicDomainGetTask.DynamicDomainConfigData;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.sys.AppHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import standin.AppServerStandIn;
import standin.CmdChannelStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-ins, the stored config and account, and waiting for answers
 * that arrive on the main looper.
 */
public final class TestEnv {
    private TestEnv() {
    }

    /** Starts the server stand-ins, stores the dynamic-domain config that names them and asks them for it. */
    public static AppServerStandIn useStandIns(Context context) {
        AppServerStandIn server = AppServerStandIn.start();
        CmdChannelStandIn.start();
        DynamicDomainConfigData data = new DynamicDomainConfigData();
        data.appServer = server.getBaseUrl();
        // The action log goes to the statistics host, which the stand-in serves too.
        data.kartorStats = server.getBaseUrl();
        // The command channel is reached on loopback at the port that server.getCmdChannelPort()
        // reports.
        data.cmdChannelHost = "127.0.0.1";
        data.cmdChannelPort = server.getCmdChannelPort();
        // The config is stored before the dynamic-domain list is rewritten.
        DynamicDomainConfigData.setUpConfigEnvChange(context, data);
        // The dynamic-domain urls are .example names: the first resume asks the stand-in instead.
        for (int i = 0; i < CommonDataServerUrl.DYNAMICDOMAIN_URL.size(); i++) {
            // The list is changed in place, index by index, so every holder of the same list sees
            // the new entries, and its size stays the same.
            CommonDataServerUrl.DYNAMICDOMAIN_URL.set(i, server.getBaseUrl());
        }
        return server;
    }

    public static void login(String userId, String sessionId, String kartorNum, String mobileNum) {
        // This replaces whatever account was logged in. Calling it again with another session,
        // such as "expired", changes the identity used by later requests.
        AppHelper.getInstance().getAccountData().setLoggedInAccount(new Account(userId, sessionId, kartorNum, mobileNum));
    }

    /** A port on this machine that nothing listens on. */
    public static int closedPort() throws Exception {
        // Binding port 0 makes the system pick a free port. The socket closes when the try block
        // ends, so nothing listens on that port after the method returns.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs the main looper until done is true, for at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        // The condition is checked before the looper runs, so a condition that is already true
        // returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in 10 s");
            }
            // idle runs only the tasks that are due now. The 10 ms sleep gives other threads time
            // to post their results, and the deadline is real wall-clock time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The stand-in's group gid, as it keeps it now. */
    public static JsonObject group(AppServerStandIn server, String gid) {
        // This is a linear scan that returns the first match, or null. On null, KeptGroup.before
        // throws when it calls deepCopy.
        for (JsonElement e : server.state.getAsJsonArray("groups")) {
            if (gid.equals(e.getAsJsonObject().get("gid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Starts the stand-ins before each test and puts the stand-in's group gid back as it was after it. */
    public static final class KeptGroup extends ExternalResource {
        private final String mGid;
        private JsonObject mSaved;
        public AppServerStandIn server;

        public KeptGroup(String gid) {
            mGid = gid;
        }

        @Override
        protected void before() {
            server = useStandIns(RuntimeEnvironment.getApplication());
            // The snapshot is a deep copy, so edits a test makes to the live group object don't
            // reach it.
            mSaved = group(server, mGid).deepCopy();
        }

        @Override
        protected void after() {
            // The removal and the re-add happen under the lock on server.state. The saved group
            // goes back at the end of the array, so the order of groups can change.
            synchronized (server.state) {
                server.state.getAsJsonArray("groups").remove(group(server, mGid));
                server.state.getAsJsonArray("groups").add(mSaved);
            }
        }
    }
}
