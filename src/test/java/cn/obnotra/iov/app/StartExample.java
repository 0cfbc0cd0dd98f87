/*
 * Boots the application under Robolectric with native graphics and prints what its start set up.
 * The nested App stores the server config and a logged-in account before
 * KartorApplication.onCreate runs. The test pumps the main looper until the command channel
 * settles on login success or failure, then prints the hosts, channel status, user, sync accounts,
 * stored push info and database names. It then builds LaunchActivity, follows the first activity
 * the launcher starts, collects that screen's visible texts depth-first and renders its decor view
 * into a PNG.
 */
package cn.obnotra.iov.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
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
import org.robolectric.annotation.GraphicsMode;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example: boots the app against the server stand-ins, logged in as a user
 * that the app-server stand-in knows, prints what the start set up, then launches the launcher,
 * shows the screen it opens, prints that screen's texts and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    public static class App extends KartorApplication {
        @Override
        public void onCreate() {
            // AppHelper is initialised first because TestEnv.login goes through
            // AppHelper.getInstance(). All three calls come before super.onCreate, so
            // KartorApplication.onCreate already runs with the dynamic-domain config and the
            // account stored.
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
        // Both terminal statuses end the wait, so a refused login is printed rather than failing
        // the test. With neither status after 10 s, TestEnv.await throws an AssertionError.
        TestEnv.await(() -> channel.getStatus() == CmdChannelManager.STATUS_LOGIN_SUCCESS
                || channel.getStatus() == CmdChannelManager.STATUS_LOGIN_FAILED);
        System.out.println("== Kartor started ==");
        System.out.println("app server:      " + BaseAppServerUrl.hostAppServer);
        System.out.println("command channel: " + CmdChannelConfigs.host + ":" + CmdChannelConfigs.port);
        int status = channel.getStatus();
        System.out.println("channel status:  " + status + (status == CmdChannelManager.STATUS_LOGIN_SUCCESS ? " (logged in)" : " (login refused)"));
        System.out.println("logged in user:  " + AppHelper.getInstance().getUserId());
        // Only accounts whose type equals the package name are listed; when there are none, no
        // line is printed.
        for (Account account : AccountManager.get(app).getAccountsByType(app.getPackageName())) {
            System.out.println("sync account:    " + account.name);
        }
        Gson gson = new Gson();
        // Gson writes the text null when getPushInfo returns null, so a missing entry still prints
        // a line.
        System.out.println("umeng push:      " + gson.toJson(SharedPreferencesUtils.getPushInfo(app, "key_umeng_push_info")));
        System.out.println("jpush:           " + gson.toJson(SharedPreferencesUtils.getPushInfo(app, "key_jpush_push_info")));
        System.out.println("databases:       " + java.util.Arrays.toString(app.databaseList()));

        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // If the launcher started nothing, this is null and the next line throws, which fails the
        // test.
        Intent opened = shadowOf(launch).getNextStartedActivity();
        System.out.println("launcher opens:  " + opened.getComponent().getClassName());
        // The screen is built from the class named in the intent and is handed that same intent,
        // so it sees the launcher's extras.
        Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                .asSubclass(Activity.class), opened).setup().get();
        View decor = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("screen texts:    " + texts);

        // The bitmap takes the decor view's size after setup; Bitmap.createBitmap throws when
        // either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen image:    " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /**
     * Walks the tree depth-first in pre-order and skips a view that is not VISIBLE together with
     * its whole subtree. Each non-empty TextView adds its text, including subclasses such as
     * buttons and edit fields; every text after the first is preceded by " | ". For example, a
     * title "Home" followed by a button "OK" gives "Home | OK".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(texts.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
