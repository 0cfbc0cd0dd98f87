/*
 * Puts KartorMapManager on a bare activity whose content is a FrameLayout with the id
 * R.id.kartor_map, feeds it device fixes through LocationClient and records each location the
 * listener hears. The main looper's virtual clock measures the span between fixes to the
 * millisecond. The test also checks that a fix that moves the device is saved to
 * SharedPreferencesUtils. The fix helper is also used by KartorMapLocationSimplifyTest.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.cstonline.kartor3.R;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KartorMapLocationTest {
    private final List<KartorMapLatLng> mHeard = new ArrayList<>();

    /**
     * Builds a BDLocation with the given coordinates and type, and always sets direction 90.
     */
    static BDLocation fix(double lat, double lng, int type) {
        BDLocation fix = new BDLocation();
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setLocType(type);
        fix.setDirection(90);
        return fix;
    }

    @Test
    public void deviceFixesReachTheMapAndSetTheScanSpan() {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.kartor_map);
        activity.setContentView(container);
        KartorMapManager manager = KartorMapManager.create(app, activity.getFragmentManager());
        manager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng location) {
                mHeard.add(location);
            }
        });

        LocationClient.setDevicePosition(fix(23.13, 113.27, BDLocation.TypeGpsLocation));
        // One idle after onResume delivers the first fix: one listener call, the current location
        // at 23.13 and the saved last location at 113.27.
        manager.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mHeard.size());
        assertEquals(23.13, manager.getCurrLocation().lat, 1e-9);
        assertEquals(113.27, SharedPreferencesUtils.getLastLoc(app).lng, 1e-9);

        // While the device stays put the span grows by 2 s, and at 30 s it starts again at 2 s.
        for (int span = 2000; span <= 28000; span += 2000) {
            assertNextFixAfter(span);
        }
        assertNextFixAfter(2000);

        LocationClient.setDevicePosition(fix(0.5, 113.27, BDLocation.TypeGpsLocation));
        shadowOf(Looper.getMainLooper()).idle();
        // Sixteen fixes have been heard: one on resume, fourteen in the loop and one after the
        // span wrapped. The fix at latitude 0.5 adds none and leaves the current location at
        // 23.13.
        assertEquals(16, mHeard.size());
        assertEquals(23.13, manager.getCurrLocation().lat, 1e-9);

        // A move is saved and brings the span back to 2 s (it was 4 s).
        LocationClient.setDevicePosition(fix(23.2, 113.3, BDLocation.TypeGpsLocation));
        shadowOf(Looper.getMainLooper()).idle();
        // Index 16 is the seventeenth fix heard, the one at 23.2.
        assertEquals(23.2, mHeard.get(16).lat, 1e-9);
        assertEquals(23.2, SharedPreferencesUtils.getLastLoc(app).lat, 1e-9);
        assertEquals(90, SharedPreferencesUtils.getLastLoc(app).direction, 0);
        assertNextFixAfter(2000);
        manager.onDestroy();
    }

    /**
     * Advances the clock to 1 ms short of the span and checks that nothing arrived, then advances
     * 1 ms more and checks that exactly one fix arrived. For 2000 this idles 1999 ms and then 1
     * ms. Each call starts from the fix the previous one heard, so successive calls measure
     * back-to-back spans.
     */
    private void assertNextFixAfter(int ms) {
        int heard = mHeard.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms - 1));
        assertEquals(heard, mHeard.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(heard + 1, mHeard.size());
    }
}
