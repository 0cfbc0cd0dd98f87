/*
 * Tests the list of a car's places: two common places, a heading, then the recommended places,
 * with home and company shown above the list. The test starts the list the way the car's navigator
 * does and reads rows through the base class helpers. It then adds a recommended place to the
 * common ones, deletes places through the confirm dialog, clears home and finally opens the
 * set-address screen. Each step checks both the shown rows and the car's places in the server
 * state. The steps depend on each other, so their order matters.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;
import android.content.DialogInterface;

import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.navi.mostusedaddr.MostUsedAddrListActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.cstonline.kartor3.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MostUsedAddrListActivityTest extends NaviScreenTest {

    /** The rows once the list has this many and no wait shows. */
    private static List<String> rows(Activity activity, int count) throws Exception {
        TestEnv.await(() -> !waiting() && list(activity).getAdapter().getItemCount() == count);
        return rows(activity);
    }

    /**
     * Clicks a button of the most recent alert dialog. In this screen's delete dialog the negative
     * button confirms and the positive one cancels, as the counts below show.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void listsAddsAndDeletesTheCarsPlaces() throws Exception {
        Activity from = from();
        ActivityNav.car().startNaviMostUsed(from, CID, new PageInfo());
        Activity activity = start(MostUsedAddrListActivity.class, next(from));
        // Recommended places are named by the address found at them.
        String station = "广东省广州市越秀区环市西路159号|广东省广州市越秀区环市西路159号";
        String walk = "广东省广州市越秀区北京路148号|广东省广州市越秀区北京路148号";
        // Six rows: two common places, the heading, then three recommended places, with the
        // station recommended twice (indices 3 and 5).
        assertEquals(Arrays.asList("广州塔|广州市海珠区阅江西路222号", "北京路步行街|广州市越秀区北京路148号", "经常去的地方",
                station, walk, station), rows(activity, 6));
        assertEquals("荔湾广场", text(activity, R.id.home));
        assertEquals("天河城", text(activity, R.id.company));

        // The first recommended place joins the common ones.
        row(activity, 3).findViewById(R.id.addr_op_btn).performClick();
        // The station moves above the heading, so indices 2 and 3 hold it and the heading. The row
        // count stays 6: 3 common, heading, 2 recommended.
        assertEquals(Arrays.asList(station, "经常去的地方"), rows(activity, 6).subList(2, 4));
        assertEquals(3, addrs().getAsJsonArray("common").size());
        assertEquals(2, addrs().getAsJsonArray("recommend").size());

        // 广州塔 and then home are deleted once confirmed; cancelling keeps the place.
        row(activity, 0).findViewById(R.id.addr_op_btn).performClick();
        // Positive cancels: the server still has 3 common places.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, addrs().getAsJsonArray("common").size());
        row(activity, 0).findViewById(R.id.addr_op_btn).performClick();
        // Negative confirms the delete of the top row, so the list drops to 5 rows and the server
        // to 2 common places.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("北京路步行街|广州市越秀区北京路148号", rows(activity, 5).get(0));
        assertEquals(2, addrs().getAsJsonArray("common").size());

        // The reload after that answers with no common places: only the recommended ones are listed.
        addrs().remove("common");
        activity.findViewById(R.id.home_delete_btn).performClick();
        // The negative button confirms here too, deleting home.
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Waits for both the server change and the end of the reload before the rows are read.
        TestEnv.await(() -> !addrs().has("home") && !waiting());
        // Three rows remain: the heading and the two recommended places left after the station
        // moved to the common list.
        assertEquals(Arrays.asList("经常去的地方", walk, station), rows(activity, 3));
        assertEquals("去设置", text(activity, R.id.home));
        // With no home there is nothing to delete, so the delete button is hidden.
        assertFalse(activity.findViewById(R.id.home_delete_btn).isShown());

        // An unset home opens the set-address screen.
        activity.findViewById(R.id.home_view).performClick();
        // Set-address type 0 is what an unset home opens with; the company uses 1 in the
        // destination list test.
        assertEquals(0, IntentExtra.getNaviSetAddrType(opened(activity, MapChooseLocActivity.class)));
    }
}
