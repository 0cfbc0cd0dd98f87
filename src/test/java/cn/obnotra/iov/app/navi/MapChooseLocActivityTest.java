/*
 * Tests the screen where a place is picked by moving the map, for both saving and navigating.
 * Before each test the device is given a network fix at DEVICE. The choose helper pans the map to
 * CHOSEN and waits until the place found there is shown. The tests then press save or navigate and
 * check what the server state, the search history or the route received. Two more tests cover
 * leaving the screen early and a search that finds nothing.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;

import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.cstonline.kartor3.R;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MapChooseLocActivityTest extends NaviScreenTest {
    /** Near 荔湾广场 in Guangzhou. */
    private static final double[] DEVICE = {23.1260, 113.2590};
    /** 200 m from 深圳北站. */
    private static final double[] CHOSEN = {22.6180, 114.0360};

    @Before
    public void placeDevice() {
        // Runs before each test, after the base class has cleared any earlier device fix, so every
        // screen here starts with a fix at DEVICE.
        moveDevice(DEVICE);
    }

    /** The user moves the map to CHOSEN, and the place there is shown. */
    private static void choose(Activity activity) throws Exception {
        // Only the map centre moves; the device fix stays at DEVICE, so a later route still starts
        // from there.
        map(activity).animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(CHOSEN[0], CHOSEN[1])));
        // Waits until the name field follows the new centre. The address is checked only after
        // this, because both fields fill in together.
        TestEnv.await(() -> "深圳北站".equals(text(activity, R.id.poi_name)));
        assertEquals("龙华区致远中路28号", text(activity, R.id.poi_address));
        // Once the place is shown, the wait dialog must already be closed.
        assertFalse(waiting());
    }

    @Test
    public void collectingAddsTheChosenPlaceToTheCarsAddresses() throws Exception {
        Activity from = from();
        // Set-address type 2 sends the saved place to the car's common list, as the asserts below
        // check.
        ActivityNav.car().startNaviSetAddr(from, CID, 2, new PageInfo());
        // Starts the screen with the exact intent the car's navigator built, not a hand-made one.
        Activity activity = start(MapChooseLocActivity.class, next(from));
        choose(activity);
        // In this use the navigate button is hidden, so text returns null for it.
        assertNull(text(activity, R.id.navi_btn));

        activity.findViewById(R.id.poi_favorite_btn).performClick();
        // Saving ends the screen; the toast and the server state are checked only after it
        // finishes.
        TestEnv.await(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonArray common = addrs().getAsJsonArray("common");
        // The car began with two common places, so the new one is at index 2.
        assertEquals(3, common.size());
        JsonObject added = common.get(2).getAsJsonObject();
        assertEquals("深圳北站", added.get("address").getAsString());
        // The delta is 0. The stored latitude is the map centre itself, which is 200 m from the
        // station, not the station's own point.
        assertEquals(CHOSEN[0], added.get("lat").getAsDouble(), 0);
        assertEquals("340", added.get("cityCode").getAsString());
    }

    @Test
    public void leavingBeforeTheAddressComesBackIsQuiet() throws Exception {
        // The fix point differs from DEVICE. The intent asks for navigation with -1 and the car
        // id.
        leaveAfterTheFix(MapChooseLocActivity.class, MapChooseLocActivity.newIntent(RuntimeEnvironment.getApplication(),
                new PageInfo(), MapChooseLocActivity.USE_TYPE_FOR_NAVI, -1, CID), new double[]{23.12911, 113.26436});
    }

    @Test
    public void navigatingStartsFromTheDeviceFixAndKeepsThePlace() throws Exception {
        Activity activity = start(MapChooseLocActivity.class, MapChooseLocActivity.newIntent(
                RuntimeEnvironment.getApplication(), new PageInfo(), MapChooseLocActivity.USE_TYPE_FOR_NAVI, -1, CID));
        choose(activity);

        activity.findViewById(R.id.navi_btn).performClick();
        // The route starts at the device fix DEVICE, not at the map centre, and ends at CHOSEN.
        assertNavigated(activity, DEVICE, CHOSEN);
        // Navigating also puts the place at the head of the search history, with its city code.
        NaviAddrInfo kept = NavSearchHistoryController.getSearchHistoryList(activity).get(0);
        assertEquals("深圳北站", kept.address);
        assertEquals("340", kept.cityCode);
    }

    @Test
    public void withNoPlaceFoundTheWaitEndsWithATip() {
        // At sea no address is known for the device nor for the map's centre.
        moveDevice(new double[]{21.0, 119.0});
        // Collect use with set-address type 2, as in the first test.
        start(MapChooseLocActivity.class, MapChooseLocActivity.newIntent(RuntimeEnvironment.getApplication(),
                new PageInfo(), MapChooseLocActivity.USE_TYPE_FOR_COLLECT, 2, CID));
        // After 9 s the wait dialog is still up; one more second closes it, so the wait ends after
        // more than 9 s and by 10 s.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertTrue(waiting());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(waiting());
        // Closing the wait is followed by the no-result toast.
        assertEquals("没有搜索结果", ShadowToast.getTextOfLatestToast());
    }
}
