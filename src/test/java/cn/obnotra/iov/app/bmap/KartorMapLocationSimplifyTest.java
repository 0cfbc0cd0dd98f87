/*
 * Feeds device positions to KartorMapLocationSimplify through LocationClient.setDevicePosition and
 * idles the main looper after each one so the fix reaches the listener. A fix of an unaccepted
 * type neither notifies the listener nor sets the current location. GPS and network fixes each
 * notify once, and the last fix carries a city, city code, address and direction.
 */
package cn.obnotra.iov.app.bmap;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KartorMapLocationSimplifyTest {

    @Test
    public void gpsAndNetworkFixesReachTheListenerWithTheirAddress() {
        final List<KartorMapLocationSimplify.KartorLocation> got = new ArrayList<>();
        KartorMapLocationSimplify location = new KartorMapLocationSimplify(RuntimeEnvironment.getApplication());
        location.addMyLocationCallback(new KartorMapLocationSimplify.OnMyLocationLoadedListener() {
            @Override
            public void onGetMyLocation(KartorMapLocationSimplify.KartorLocation loc) {
                got.add(loc);
            }
        });

        // A fix of another type (167, the server failed) is ignored.
        LocationClient.setDevicePosition(KartorMapLocationTest.fix(23.1380, 113.3330, 167));
        // Locating starts only after the first position is set; that fix is delivered when the
        // looper idles.
        location.startLocate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, got.size());
        assertNull(location.getCurrDeviceLocation());

        // No further startLocate is needed because the client stays started, and each new position
        // arrives on the next idle.
        LocationClient.setDevicePosition(KartorMapLocationTest.fix(23.1200, 113.3000, BDLocation.TypeGpsLocation));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(23.1200, location.getCurrDeviceLocation().location.lat, 1e-9);

        LocationClient.setDevicePosition(KartorMapLocationTest.fix(23.1380, 113.3330, BDLocation.TypeNetWorkLocation));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        KartorMapLocationSimplify.KartorLocation loc = location.getCurrDeviceLocation();
        assertEquals(23.1380, loc.location.lat, 1e-9);
        assertEquals("广州市", loc.city);
        assertEquals("257", loc.cityCode);
        assertEquals("广东省广州市天河区天河路208号", loc.address);
        // The 90 is the direction that KartorMapLocationTest.fix puts on every fix.
        assertEquals(90, loc.direction, 0);
        location.stopLocate();
    }
}
