/*
 * Runs two end-to-end checks of the map helpers, each waiting through TestEnv.await. The route
 * test asks KartorSearch for a route between two points. The reported distance must be the
 * DistanceUtil straight-line distance rounded to metres, the time must be that distance divided by
 * RoutePlanSearch.SPEED, and the line must end at the destination; a route with no destination is
 * refused at once. The address test loads one coordinate that resolves and one that fails through
 * AddressLoader. It checks the resolved address and that its parts were stored in
 * DbHelperGeocodingAddress under the MemoryCacheUtil key.
 */
package cn.obnotra.iov.app.bmap;

import cn.obnotra.iov.app.TestEnv;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.RoutePlanLine;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.KartorSearch;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cqsijian.android.geocoding.addressloader.AddressLoader;
import com.cqsijian.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cqsijian.android.geocoding.addressloader.TextAware;
import com.cqsijian.android.geocoding.addressloader.assist.FailReason;
import com.cqsijian.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cqsijian.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cqsijian.android.util.location.CoordinateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KartorSearchAndAddressTest {

    @Test
    public void routePlanGivesTheDistanceAndTimeOfTheTwoPoints() throws Exception {
        // The one-element array lets the anonymous listener hand its result back to the method.
        final RoutePlanLine[] got = new RoutePlanLine[1];
        KartorSearch search = new KartorSearch();
        search.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
            @Override
            public void onRoutePlanSearch(RoutePlanLine line) {
                got[0] = line;
            }
        });
        RoutePlanOption option = new RoutePlanOption();
        option.setFrom(new KartorMapLatLng(23.13792, 113.33264));
        option.setTo(new KartorMapLatLng(23.11255, 113.33098));
        // true means the request was sent; the line arrives later through the listener.
        assertTrue(search.requestRoutePlan(option));
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got[0] != null;
            }
        });
        // The distance is computed separately here. The bounds pin it at about 2.8 km before it is
        // compared with the route's distance.
        long metres = Math.round(DistanceUtil.getDistance(new LatLng(23.13792, 113.33264), new LatLng(23.11255, 113.33098)));
        assertTrue(metres > 2700 && metres < 2900);
        assertEquals(metres, got[0].distance);
        assertEquals(Math.round(metres / RoutePlanSearch.SPEED), got[0].time);
        assertEquals(23.11255, got[0].line.get(got[0].line.size() - 1).lat, 1e-9);

        option.setTo(null);
        // Without a destination, requestRoutePlan returns false.
        assertFalse(search.requestRoutePlan(option));
        search.destroy();
    }

    @Test
    public void addressLoaderGivesTheNearestPoiAndKeepsIt() throws Exception {
        // Index 0 receives the completed address and index 1 the failure reason. The wait ends
        // only when both are set, whichever order they arrive in.
        final String[] result = new String[2];
        AddressLoadingListener listener = new AddressLoadingListener() {
            @Override
            public void onLoadingStarted(double lat, double lng, CoordinateType type, TextAware target) {
            }

            @Override
            public void onLoadingFailed(double lat, double lng, CoordinateType type, TextAware target, FailReason reason) {
                result[1] = reason.reason;
            }

            @Override
            public void onLoadingComplete(double lat, double lng, CoordinateType type, TextAware target, CharSequence address) {
                result[0] = address.toString();
            }

            @Override
            public void onLoadingCancelled(double lat, double lng, CoordinateType type, TextAware target) {
            }
        };
        AddressLoader.getInstance().loadAddress(23.1371, 113.3320, CoordinateType.BD09_LL, listener);
        // This point must fail. If it completed instead, it would overwrite result[0], result[1]
        // would stay null, and the wait would run out after 10 s.
        AddressLoader.getInstance().loadAddress(30.0, 100.0, CoordinateType.BD09_LL, listener);
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null && result[1] != null;
            }
        });
        assertEquals("广东省广州市天河区天河路208号", result[0]);
        // The key is built from the same latitude, longitude and coordinate type as the first
        // load.
        GeoCodingAddressDO kept = DbHelperGeocodingAddress.getAddress(MemoryCacheUtil.generateKey(23.1371, 113.3320, CoordinateType.BD09_LL));
        assertEquals("广州市", kept.addressCity);
        assertEquals("天河路", kept.addressStreet);
        assertEquals(result[0], kept.address);
    }
}
