/*
 * Tests the destination list that the navigation screen opens. It shows the home and company row,
 * the common and recommended places, the recent searches and a clear row. The open helper starts
 * the navi engine, starts the list from the car's own intent and waits until rows or the retry tip
 * appear. The tests check route times from the device fix, navigation from a row, clearing the
 * history, retry after a failed load, and the buttons of the home and company row. The search
 * history is seeded through NavSearchHistoryController before the list opens.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.navi.mostusedaddr.MostUsedAddrListActivity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.cstonline.kartor3.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class NavigationDestListActivityTest extends NaviScreenTest {
    /** 140 m from home (荔湾广场), 7.7 km from the company (天河城). */
    private static final double[] NEAR_HOME = {23.1260, 113.2590};

    /** The destination list as the navigation screen opens it (with the navi engine started), once loaded. */
    private static Activity open() throws Exception {
        Activity from = from();
        // The navi engine is started before the list, as the navigation screen would have done.
        KartorMapNavigation.initMapEngine(from);
        ActivityNav.car().startNaviConfirmDest(from, CID, new PageInfo());
        Activity activity = start(NavigationDestListActivity.class, next(from));
        // The wait ends either on loaded rows or on the retry tip, so the failed-load test can use
        // the same helper.
        TestEnv.await(() -> list(activity).getAdapter().getItemCount() > 0 || text(activity, R.id.tip_retry) != null);
        return activity;
    }

    @Test
    public void listsThePlacesWithRouteTimesNavigatesAndClearsTheHistory() throws Exception {
        // One history entry, added before the list opens so it shows under the recent-searches
        // heading.
        NavSearchHistoryController.addNavSearchHistoryData(RuntimeEnvironment.getApplication(),
                new NaviAddrInfo(-1, "世界之窗", 22.54024, 113.98035, "深南大道9037号", "深圳市", "340", 2));
        moveDevice(NEAR_HOME);
        Activity activity = open();
        // The company is 7.7 km off, 13 minutes at the route search's speed.
        String homeAndComp = "荔湾广场|就在附近|天河城|预计13分钟";
        // The route times fill in after the rows first appear, so the test waits for the full row
        // text before reading the whole list.
        TestEnv.await(() -> rows(activity).get(1).equals(homeAndComp));
        // Nine rows: heading, home and company row, four places, history heading, the one history
        // entry, and the clear row.
        assertEquals(Arrays.asList("常用地点", homeAndComp, "广州塔|广州市海珠区阅江西路222号", "北京路步行街|广州市越秀区北京路148号",
                "广州火车站|广州市越秀区环市西路159号", "越秀公园|广州市越秀区解放北路988号", "最近搜索",
                "世界之窗|深南大道9037号", "清除搜索记录"), rows(activity));

        // 广州火车站 is recommended in GPS coordinates; the navigator gets its Baidu ones.
        row(activity, 4).performClick();
        // The expected end is the station's GPS point converted to Baidu coordinates, so the
        // assert compares like with like.
        KartorMapLatLng station = KartorMapUtils.coordinateFromWgs84ToBaidu(new KartorMapLatLng(23.15189, 113.25784));
        assertNavigated(activity, NEAR_HOME, new double[]{station.lat, station.lng});

        // The clear button sits in the last row, index 8.
        row(activity, 8).findViewById(R.id.clear).performClick();
        // With the history cleared, the history heading is followed by an empty-history row.
        assertEquals("[最近搜索, 暂无搜索记录]", rows(activity).subList(6, 8).toString());
        assertEquals(0, NavSearchHistoryController.getSearchHistoryList(activity).size());
    }

    @Test
    public void aFailedLoadShowsTheRetryTipAndRetryLoadsAgain() throws Exception {
        // Logging in as another user, with an empty third argument, makes the load fail.
        TestEnv.login("10002", "s-10002-c41e", "", "13800000002");
        Activity activity = open();
        assertEquals(activity.getString(R.string.load_data_fail), text(activity, R.id.tip_text));

        // Logs the car's owner back in, so the retry can succeed.
        TestEnv.login("10001", "s-10001-a7f3", "K10001", "13800000001");
        activity.findViewById(R.id.tip_retry).performClick();
        TestEnv.await(() -> list(activity).getAdapter().getItemCount() > 0);
        // On success the tip is hidden, so text returns null.
        assertEquals(null, text(activity, R.id.tip_text));
        // No device fix is set in this test, so the row shows only the two names with no distance
        // or time.
        assertEquals("荔湾广场|天河城", rows(activity).get(1));
    }

    @Test
    public void homeAndCompanyNavigateOrAskToBeSetAndEditOpensTheMostUsedList() throws Exception {
        // With no company in the server state the row offers "去设置" in its place.
        addrs().remove("company");
        moveDevice(NEAR_HOME);
        Activity activity = open();
        assertEquals("荔湾广场|就在附近|去设置", rows(activity).get(1));

        row(activity, 1).findViewById(R.id.comp_view).performClick();
        Intent set = opened(activity, MapChooseLocActivity.class);
        // The set screen opens in collect mode, with set-address type 1 for the company. The extra
        // defaults to 0 when absent.
        assertEquals(MapChooseLocActivity.USE_TYPE_FOR_COLLECT, set.getIntExtra(MapChooseLocActivity.USE_TYPE_KEY, 0));
        assertEquals(1, IntentExtra.getNaviSetAddrType(set));

        row(activity, 1).findViewById(R.id.home_view).performClick();
        // Home is set, so its button navigates straight away from the fix to home's point.
        assertNavigated(activity, NEAR_HOME, new double[]{23.12486, 113.25829});

        // Clicking the heading row at index 0 opens the most-used list.
        row(activity, 0).performClick();
        opened(activity, MostUsedAddrListActivity.class);
    }
}
