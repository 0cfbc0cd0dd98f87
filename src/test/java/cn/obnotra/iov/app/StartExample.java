package cn.obnotra.iov.app;

import android.accounts.Account;
import android.accounts.AccountManager;

import org.robolectric.RuntimeEnvironment;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.Gson;

/**
 * The README's start example: boots the app against the server stand-ins, logged in as a user
 * that the app-server stand-in knows, and prints what the start set up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class StartExample {

    public static class App extends KartorApplication {
        @Override
        public void onCreate() {
            AppHelper.init(this);
            TestEnv.useStandIns(this);
            TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        KartorApplication app = (KartorApplication) RuntimeEnvironment.getApplication();
        final CmdChannelManager channel = CmdChannelManager.getInstance(app);
        TestEnv.await(() -> channel.getStatus() == CmdChannelManager.STATUS_LOGIN_SUCCESS
                || channel.getStatus() == CmdChannelManager.STATUS_LOGIN_FAILED);
        System.out.println("== Kartor started ==");
        System.out.println("app server:      " + BaseAppServerUrl.hostAppServer);
        System.out.println("command channel: " + CmdChannelConfigs.host + ":" + CmdChannelConfigs.port);
        int status = channel.getStatus();
        System.out.println("channel status:  " + status + (status == CmdChannelManager.STATUS_LOGIN_SUCCESS ? " (logged in)" : " (login refused)"));
        System.out.println("logged in user:  " + AppHelper.getInstance().getUserId());
        for (Account account : AccountManager.get(app).getAccountsByType(app.getPackageName())) {
            System.out.println("sync account:    " + account.name);
        }
        Gson gson = new Gson();
        System.out.println("umeng push:      " + gson.toJson(SharedPreferencesUtils.getPushInfo(app, "key_umeng_push_info")));
        System.out.println("jpush:           " + gson.toJson(SharedPreferencesUtils.getPushInfo(app, "key_jpush_push_info")));
        System.out.println("databases:       " + java.util.Arrays.toString(app.databaseList()));
    }
}
