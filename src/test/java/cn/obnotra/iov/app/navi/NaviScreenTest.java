/*
 * Holds the shared setup and view helpers for the navigation screen tests. Before each test it
 * points the app at the server object from TestEnv.useStandIns, logs in car c1001's owner, saves a
 * deep copy of the "naviAddrs" state and clears the device fix. After each test it puts that copy
 * back, so tests may edit the car's places freely. The static helpers start screens, move the
 * device fix, read started intents, check the route handed to the navigator, and read views, list
 * rows, the wait dialog and the map. A screen is usually started from the intent another screen
 * built, read with next or opened.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.chat.MapNavigatorActivity;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.cstonline.kartor3.R;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.AppServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The navigation screens' tests: car c1001's owner logged in, the car's places restored after each. */
@RunWith(RobolectricTestRunner.class)
public abstract class NaviScreenTest {
    /**
     * The car every test works on; opened checks that each started intent carries it.
     */
    static final String CID = "c1001";
    /**
     * The server whose JSON state the tests read and edit directly.
     */
    AppServerStandIn mServer;
    /**
     * A copy taken before the test runs. It is a deep copy, so edits to the live state during the
     * test cannot change it.
     */
    private JsonElement mSeed;

    @Before
    public void setUpStandIns() {
        mServer = TestEnv.useStandIns(RuntimeEnvironment.getApplication());
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        // Taken after login, so the copy holds what this test starts with.
        mSeed = mServer.state.get("naviAddrs").deepCopy();
        // Clears any fix left by an earlier test; without a moveDevice call a screen has no fix.
        LocationClient.setDevicePosition(null);
        // The navi SDK keeps its data on the SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void restoreSeed() {
        // add replaces the "naviAddrs" member with the saved copy, undoing every change the test
        // made.
        mServer.state.add("naviAddrs", mSeed);
    }

    /**
     * Returns the live object, so removing a key here changes what the server answers next.
     */
    JsonObject addrs() {
        return mServer.state.getAsJsonObject("naviAddrs").getAsJsonObject(CID);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start and resume until it is visible, so its
        // views can be read and clicked right away.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Starts the screen with the device at this point (one no other test geocodes), lets the fix
     * reach the screen, leaves before what it asked for comes back, then lets that come back.
     */
    static void leaveAfterTheFix(Class<? extends Activity> screen, Intent intent, double[] at) throws Exception {
        // Moving the device first means the screen gets this fix as soon as it starts listening.
        moveDevice(at);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create().start().resume();
        // Reads the screen's private mMapManager field; the screen must have a field by that name.
        KartorMapManager map = ReflectionHelpers.getField(controller.get(), "mMapManager");
        // Runs main-looper tasks one at a time, at most 100, and stops as soon as the fix reaches
        // the map manager. The screen is then left before the geocode result comes back.
        for (int i = 0; i < 100 && map.getCurrLocation() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Leaving here means the geocode request is still pending when the screen is destroyed.
        controller.pause().stop().destroy();
        // For one real second the main looper is drained every 10 ms, so answers from background
        // threads are delivered after destroy. The test fails only if that delivery throws.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A screen to start others from. */
    static Activity from() {
        // A plain activity with no intent, used only to launch other screens so their intents can
        // be read back.
        return start(Activity.class, null);
    }

    /** The device is at this bd09ll point (a network fix). */
    static void moveDevice(double[] at) {
        BDLocation fix = new BDLocation();
        fix.setLatitude(at[0]);
        fix.setLongitude(at[1]);
        // A network fix; setDevicePosition hands it to the location client.
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        LocationClient.setDevicePosition(fix);
        // Idling the main looper delivers the new fix to listeners before the call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, past the popup-message screen. */
    static Intent next(Activity activity) {
        Intent intent;
        // Each call takes intents off the activity's started list, so a second call returns a
        // later intent. It returns null once none are left.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent().getClassName().equals(NotifyActivity.class.getName()));
        return intent;
    }

    /** The activity opened this screen for the car, with this intent. */
    static Intent opened(Activity activity, Class<? extends Activity> screen) {
        // Consumes the intent as next does, then asserts the target class and the car id.
        Intent intent = next(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(CID, IntentExtra.getCarId(intent));
        return intent;
    }

    /** The activity went to the navigator, which was given the route from..to (bd09ll). */
    static void assertNavigated(Activity activity, double[] from, double[] to) {
        assertEquals(MapNavigatorActivity.class.getName(), next(activity).getComponent().getClassName());
        // Index 0 of the last route is the start and index 1 is the end.
        List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getLastRoute();
        double[][] ends = {from, to};
        for (int i = 0; i < 2; i++) {
            // Converts the bd09ll point to Mercator the same way as the route nodes. Longitude
            // comes first, then latitude, each scaled by 1e6 and truncated to int, so the
            // comparison with delta 0 must match exactly.
            GeoPoint mc = MapUtils.ll2mc(new GeoPoint((int) (ends[i][1] * 1e6), (int) (ends[i][0] * 1e6)));
            assertEquals(mc.getLatitudeE6(), route.get(i).getLatitude(), 0);
            assertEquals(mc.getLongitudeE6(), route.get(i).getLongitude(), 0);
        }
    }

    /** The text of a shown view, or null. */
    static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // isShown is false if the view or any ancestor is hidden, so a view inside a hidden panel
        // also gives null.
        return view.isShown() ? view.getText().toString() : null;
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.content_list);
    }

    /** The list's rows, each as the texts it shows joined by '|'. */
    static List<String> rows(Activity activity) {
        RecyclerView list = list(activity);
        // Measures and lays out the list at 1080 by 10000 px so that a view holder exists for each
        // row. findViewHolderForAdapterPosition returns null for rows that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(list.findViewHolderForAdapterPosition(i).itemView, new StringBuilder()).toString());
        }
        return rows;
    }

    /**
     * Walks the view tree depth first and appends each shown TextView's text, with '|' before
     * every text but the first. Buttons are TextViews too, so a label such as "去设置" is included.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static View row(Activity activity, int position) {
        // Laying out the list first ensures the holder at that position exists.
        rows(activity);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a wait dialog shows. */
    static boolean waiting() {
        // A dialog counts only while isShowing is true, so a closed wait dialog does not count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BlockDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static BaiduMap map(Activity activity) {
        // The map view is the first child of the kartor_map container.
        return ((MapView) ((ViewGroup) activity.findViewById(R.id.kartor_map)).getChildAt(0)).getMap();
    }
}
