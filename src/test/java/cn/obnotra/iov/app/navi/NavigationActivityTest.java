/*
 * Tests the main navigation screen, which is opened fresh for the car before each test. One test
 * checks that the traffic layer toggles, that the search field opens the destination list, and
 * that each nearby button opens the input screen with the keywords and instruction for its kind.
 * The other checks the my-position button before and after a fix, and shows and hides the voice
 * panel. Every click is followed by idling the main looper, so any work it posts has run before
 * the asserts.
 */
package cn.obnotra.iov.app.navi;

import android.app.Fragment;
import android.content.Intent;

import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.cstonline.kartor3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NavigationActivityTest extends NaviScreenTest {
    private NavigationActivity mActivity;

    @Before
    public void open() {
        mActivity = start(NavigationActivity.class,
                NavigationActivity.newIntent(RuntimeEnvironment.getApplication(), new PageInfo(), CID));
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        // Runs work the click posted to the main looper, such as the start of a new screen, before
        // the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void trafficSearchAndNearbyButtonsOpenTheirScreens() {
        BaiduMap map = map(mActivity);
        assertFalse(map.isTrafficEnabled());
        click(R.id.road_condition_cb);
        assertTrue(map.isTrafficEnabled());
        click(R.id.road_condition_cb);
        assertFalse(map.isTrafficEnabled());

        click(R.id.search_input);
        opened(mActivity, NavigationDestListActivity.class);

        // The buttons are listed in the same order as NearInstructionEnum.values(): button i must
        // produce constant i.
        int[] buttons = {R.id.near_gas_station, R.id.near_park, R.id.near_food, R.id.near_hotel, R.id.near_bank};
        for (int i = 0; i < buttons.length; i++) {
            // The panel is reopened on every pass because picking a kind closes it, as the next
            // asserts show.
            click(R.id.near_btn);
            assertTrue(mActivity.findViewById(R.id.near_layout).isShown());
            click(buttons[i]);
            assertFalse(mActivity.findViewById(R.id.near_layout).isShown());
            Intent search = opened(mActivity, InputLocActivity.class);
            // The keywords come from the enum constant, passed under these extra keys.
            assertEquals(NearInstructionEnum.values()[i].getPoiKeywords(), search.getStringExtra("intent_key_search_keywords"));
            assertEquals(NearInstructionEnum.values()[i], search.getSerializableExtra("intent_key_near_instruction"));
        }
    }

    @Test
    public void myPositionCentresTheMapOnTheFixAndTheVoicePanelOpensAndHides() {
        click(R.id.car_location_btn);
        // The base setup cleared the device fix, so the first press can only show the failure
        // toast.
        assertEquals(mActivity.getString(R.string.position_fail_try_later), ShadowToast.getTextOfLatestToast());
        moveDevice(new double[]{23.13, 113.30});
        // Panning away first means the centring below can be observed.
        map(mActivity).animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.5, 114)));
        click(R.id.car_location_btn);
        // The map target equals the fix to within 1e-9: both are in bd09ll, so no conversion moves
        // the point.
        assertEquals(23.13, map(mActivity).getMapStatus().target.latitude, 1e-9);
        assertEquals(113.30, map(mActivity).getMapStatus().target.longitude, 1e-9);

        click(R.id.to_voice);
        // The voice panel is the fragment held in the container with the id fragemnt_content.
        Fragment voice = mActivity.getFragmentManager().findFragmentById(R.id.fragemnt_content);
        assertTrue(voice.isVisible());
        voice.getView().findViewById(R.id.voice_close).performClick();
        ShadowLooper.idleMainLooper();
        // Closing hides the fragment rather than removing it, so the same object reports isHidden.
        assertTrue(voice.isHidden());
    }
}
