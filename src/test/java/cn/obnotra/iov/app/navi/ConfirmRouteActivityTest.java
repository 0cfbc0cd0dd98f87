/*
 * Robolectric tests of the route confirmation screen, built on NaviScreenTest's helpers. open()
 * launches the screen with a fixed start in Guangzhou and a given end, then waits until the wait
 * for route plans is over. The tests read the policy cards' texts and colours and the Polyline
 * overlays drawn on the map, then check which plan is drawn on top and which preference navigation
 * starts with.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.navi.confirmroute.ConfirmRouteActivity;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.cstonline.kartor3.R;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.navisdk.adapter.BaiduNaviManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ConfirmRouteActivityTest extends NaviScreenTest {
    /** 天河城 in Guangzhou. */
    private static final double[] START = {23.13792, 113.33264};

    /**
     * A null start is passed through as no start point; the end is always set and the last
     * argument is always true.
     */
    private static Intent route(double[] start, double[] end) {
        return ConfirmRouteActivity.newIntent(RuntimeEnvironment.getApplication(), new PageInfo(),
                start == null ? null : new KartorMapLatLng(start[0], start[1]), new KartorMapLatLng(end[0], end[1]), true);
    }

    /** The screen for a route to end, once the wait for its plans is over. */
    private static Activity open(double[] end) throws Exception {
        Activity activity = start(ConfirmRouteActivity.class, route(START, end));
        TestEnv.await(() -> !waiting());
        return activity;
    }

    private static List<Polyline> lines(Activity activity) {
        List<Polyline> lines = new ArrayList<>();
        // Only Polyline overlays are counted; any other overlay on the map is ignored.
        for (Overlay overlay : map(activity).getOverlays()) {
            if (overlay instanceof Polyline) {
                lines.add((Polyline) overlay);
            }
        }
        return lines;
    }

    private static int color(Activity activity, int id) {
        // The text colour shows which policy card is chosen: white when chosen, black_666
        // otherwise.
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void distinctPlansShowAsCardsAndTheChosenOneIsDrawnAndNavigated() throws Exception {
        // To 世界之窗 in Shenzhen: distance first is as long as time first and is dropped.
        double[] end = {22.54024, 113.98035};
        Activity activity = open(end);
        assertEquals("时间优先", text(activity, R.id.first_policy_name));
        assertEquals("躲避拥堵", text(activity, R.id.second_policy_name));
        assertEquals("少收费", text(activity, R.id.third_policy_name));
        assertNull(text(activity, R.id.tactics_text));
        int white = activity.getResources().getColor(R.color.white);
        assertEquals(white, color(activity, R.id.first_policy_name));
        // Two unchosen lines over their outlines, then the chosen one on top: the straight route.
        assertEquals(5, lines(activity).size());
        // Two points mean a straight start-to-end line for the time-first plan.
        assertEquals(2, lines(activity).get(4).getPoints().size());

        activity.findViewById(R.id.second_policy_layout).performClick();
        assertEquals(white, color(activity, R.id.second_policy_name));
        assertEquals(activity.getResources().getColor(R.color.black_666), color(activity, R.id.first_policy_name));
        List<Polyline> lines = lines(activity);
        assertEquals(5, lines.size());
        // The chosen line's corner takes the start's latitude and the end's longitude, (23.13792,
        // 113.98035).
        assertEquals(START[0], lines.get(4).getPoints().get(1).latitude, 0);
        assertEquals(end[1], lines.get(4).getPoints().get(1).longitude, 0);

        activity.findViewById(R.id.start_navi).performClick();
        assertNavigated(activity, START, end);
        // Navigation starts with the avoid-jam policy converted through toNaviPolicy, the card
        // chosen above.
        assertEquals(RoutePlanOption.toNaviPolicy(RoutePlanOption.ROUTE_PLAN_POLICY_AVOID_JAM),
                BaiduNaviManager.getInstance().getLastPreference());
    }

    @Test
    public void plansOfOneLengthShowOneCardAndNoPlanEndsTheWait() throws Exception {
        // Along the start's latitude every policy drives the same road.
        Activity activity = open(new double[]{START[0], 113.25829});
        // With a single distinct plan the screen shows tactics_text instead of the cards and draws
        // only that one line.
        assertEquals("时间优先", text(activity, R.id.tactics_text));
        assertNull(text(activity, R.id.first_policy_name));
        assertEquals(1, lines(activity).size());

        // The sea off Fujian has no roads: every plan fails.
        activity = open(new double[]{21.0, 119.0});
        // When every plan fails, no card, no tactic text and no line are shown, yet the wait still
        // ends.
        assertNull(text(activity, R.id.tactics_text));
        assertNull(text(activity, R.id.first_policy_name));
        assertEquals(0, lines(activity).size());

        // With no start no plan is asked for, and the wait ends all the same.
        start(ConfirmRouteActivity.class, route(null, START));
        TestEnv.await(() -> !waiting());
    }

    @Test
    public void leavingBeforeThePlansAndTheAddressComeBackIsQuiet() throws Exception {
        // The fix reported after leaving is a different point, away from the start.
        leaveAfterTheFix(ConfirmRouteActivity.class, route(START, new double[]{22.54024, 113.98035}), new double[]{23.13000, 113.27000});
    }
}
