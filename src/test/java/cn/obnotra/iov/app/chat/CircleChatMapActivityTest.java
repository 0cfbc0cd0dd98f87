/*
 * Robolectric tests of the group car map screen, driven through the real navigator and a kept
 * server group g3003. open() logs a user in, loads the group's info and members, launches the
 * screen from a plain opener activity and returns the Baidu map inside its fragment. The tests
 * then read and change the server's share table for the group and check the markers, the map
 * centre, the dialogs and the alerts. Expected car positions are converted from WGS84 to Baidu
 * coordinates and compared as six-decimal strings, so rounding in the conversion or averaging
 * cannot fail an equality check.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetCircleCarListTask;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleChatMapActivityTest {
    /**
     * Supplies the server whose g3003 state the tests read through shares() and change under its
     * state lock.
     */
    @Rule
    public final TestEnv.KeptGroup mGroup = new TestEnv.KeptGroup("g3003");
    /**
     * Set by open(); the finders and string lookups below go through it, so open() must run first,
     * and a second open() replaces it.
     */
    private CircleChatMapActivity mMap;

    /** The group's map as its navigator opens it, for the user, once the group is known. */
    private BaiduMap open(String userId, String sessionId, String gid) {
        // Logging in before the group fetch makes the request and the screen act as this user.
        TestEnv.login(userId, sessionId, "", "");
        GroupWebService.getInstance().getGroupInfoAndMember(false, gid, new GetGroupInfoAndMemberTaskCallback());
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.chat().startCircleChatMap(opener, gid, null);
        // The intent the navigator actually started is used, so the screen gets exactly the extras
        // startCircleChatMap puts in.
        mMap = Robolectric.buildActivity(CircleChatMapActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        return ((MapView) mMap.getFragmentManager().findFragmentById(R.id.kartor_map).getView()).getMap();
    }

    private static LatLng baidu(double lat, double lng) {
        // Markers sit in Baidu coordinates, so expected car positions go through the same
        // WGS84-to-Baidu conversion.
        KartorMapLatLng p = KartorMapUtils.coordinateFromWgs84ToBaidu(new KartorMapLatLng(lat, lng));
        return new LatLng(p.lat, p.lng);
    }

    private static String at(LatLng p) {
        // Six decimals hide float noise; for example 23.0, 113.0 gives "23.000000,113.000000".
        return String.format("%.6f,%.6f", p.latitude, p.longitude);
    }

    private JsonObject shares() {
        // Keys are car ids and values an expiry time in milliseconds, as the test writes
        // System.currentTimeMillis() + 60000.
        return TestEnv.group(mGroup.server, "g3003").getAsJsonObject("shares");
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void showsTheSharedCarsEvery3sWithTheirWindows() throws Exception {
        BDLocation device = new BDLocation();
        device.setLatitude(23.0);
        device.setLongitude(113.0);
        // The device position is set before the screen opens; the my-location button later centres
        // on it unconverted, which is why the test expects exactly 23.000000,113.000000.
        LocationClient.setDevicePosition(device);
        final BaiduMap map = open("10001", "s-10001-a7f3", "g3003");
        assertEquals("自驾游小队", mMap.<TextView>findViewById(R.id.header_center_title).getText().toString());
        // The car list arrives asynchronously; at first only c2001 is shared, so one marker is
        // expected.
        TestEnv.await(() -> map.getMarkers().size() == 1);
        assertEquals("蓝鸟(京B24680)", map.getMarkers().get(0).getTitle());
        LatLng c2001 = baidu(22.54, 114.06);
        assertEquals(at(c2001), at(map.getMarkers().get(0).getPosition()));

        // Tapping the same marker twice opens its info window and then closes it.
        map.tapMarker(map.getMarkers().get(0));
        assertNotNull(map.getInfoWindow());
        map.tapMarker(map.getMarkers().get(0));
        assertNull(map.getInfoWindow());

        mMap.findViewById(R.id.map_my_location).performClick();
        assertEquals("23.000000,113.000000", at(map.getMapStatus().target));

        synchronized (mGroup.server.state) {
            // The expiry is one minute ahead, so the share counts as live at the next refresh.
            shares().addProperty("c1001", System.currentTimeMillis() + 60000);
        }
        // Advancing the main looper 3 seconds lets the periodic refresh run and pick up c1001.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestEnv.await(() -> map.getMarkers().size() == 2);
        mMap.findViewById(R.id.map_all_car).performClick();
        LatLng c1001 = baidu(23.1291, 113.2644);
        // The all-cars button centres on the midpoint of the two cars: the mean of their latitudes
        // and the mean of their longitudes.
        assertEquals(at(new LatLng((c1001.latitude + c2001.latitude) / 2, (c1001.longitude + c2001.longitude) / 2)),
                at(map.getMapStatus().target));
    }

    /** The screen cancels a list request still in flight before it asks again: the cancelled one hears only that. */
    @Test
    public void aCancelledListRequestHearsOnlyItsCancel() throws Exception {
        TestEnv.login("10001", "s-10001-a7f3", "", "");
        List<String> heard = new CopyOnWriteArrayList<>();
        // The request is cancelled right after it is issued, before any answer can arrive.
        AppServerChatService.getInstance().getCircleCarList(true, "g3003", listener(heard, "first")).cancel(true);
        AppServerChatService.getInstance().getCircleCarList(true, "g3003", listener(heard, "next"));
        // Only the second answer is awaited; the list is copy-on-write because the callbacks may
        // add to it off the test thread.
        TestEnv.await(() -> heard.contains("next answered"));
        // The exact list shows that the cancelled request got neither an answer nor a refusal.
        assertEquals(Arrays.asList("first cancelled", "next answered"), heard);
    }

    /**
     * Records each callback as its name plus the outcome, so the order and the source of every
     * event can be checked.
     */
    private static BaseTaskCallback<GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO> listener(List<String> heard, String name) {
        return new BaseTaskCallback<GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO>() {
            public void onSuccess(GetCircleCarListTask.ResJO r) { heard.add(name + " answered"); }
            public void onFailure(GetCircleCarListTask.ResJO f) { heard.add(name + " refused"); }
            public void onCancelled() { heard.add(name + " cancelled"); }
        };
    }

    @Test
    public void eachShareTimeIsSetOnTheServer() throws Exception {
        open("10001", "s-10001-a7f3", "g3003");
        // The three arrays are read by the same index: share length in seconds, sheet button, and
        // the alert text expected after that choice.
        long[] seconds = {3 * 86400, 86400, 7200};
        int[] buttons = {R.id.sheet_time_3day, R.id.sheet_time_2day, R.id.sheet_time_1hour};
        int[] alerts = {R.string.after_three_day_close_share, R.string.after_one_day_close_share,
                R.string.after_two_hours_close_share};
        for (int i = 0; i < 3; i++) {
            // Expected expiry; the wait allows a minute of slack because the screen takes its own
            // current time.
            final long until = System.currentTimeMillis() + seconds[i] * 1000;
            chooseTime(0, "小白", buttons[i]);
            TestEnv.await(() -> shares().has("c1001") && Math.abs(shares().get("c1001").getAsLong() - until) < 60000);
            assertEquals(mMap.getString(alerts[i]) + mMap.getString(R.string.when_share_people_can_view_car_position), alert());
        }
        // The immediate choice removes the share entry instead of setting a new expiry.
        chooseTime(0, "小白", R.id.sheet_time_now);
        TestEnv.await(() -> !shares().has("c1001"));
        assertEquals("小白的位置共享已关闭", alert());

        // The second car has no bound device, so only an alert is shown and the server is not
        // asked.
        chooseTime(1, "老黑", R.id.sheet_time_3day);
        assertEquals("老黑还没有绑定设备，请先绑定设备", alert());
    }

    /**
     * Opens the share chooser, picks the car at index, checks that the sheet is titled with that
     * car's name, taps the time button and checks that the sheet closes.
     */
    private void chooseTime(int index, String carName, int button) {
        mMap.findViewById(R.id.header_right_text).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // User 10001 has two cars in the group, so the chooser lists exactly two.
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(index);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(carName, sheet.<TextView>findViewById(R.id.sheet_title).getText().toString());
        sheet.findViewById(button).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void shareWithOneCarOpensTheTimesAndWithNoneSaysSo() {
        // User 10002 has a single car here, so the time sheet opens directly with no chooser.
        open("10002", "s-10002-c41e", "g3003");
        mMap.findViewById(R.id.header_right_text).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("蓝鸟", ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.sheet_title).getText().toString());

        open("10002", "s-10002-c41e", "g3001");
        // In g3001 this user has no car, so the button is hidden; performClick still runs its
        // listener, which shows the toast.
        assertEquals(View.GONE, mMap.findViewById(R.id.header_right_text).getVisibility());
        mMap.findViewById(R.id.header_right_text).performClick();
        assertEquals(mMap.getString(R.string.car_have_not_add_in_circle), ShadowToast.getTextOfLatestToast());
    }
}
