/*
 * Tests KartorOfflineMapManager against MKOfflineMap, whose LOCAL, CITIES and HOT_CITIES lists the
 * test fills directly. Each test starts with a new singleton, an empty LOCAL list, a fresh
 * activity and 100000 free blocks of external storage. network fakes a connection change by
 * setting the active NetworkInfo and broadcasting CONNECTIVITY_ACTION. local adds elements whose
 * status the manager changes in place. The tests cover the reaction to Wi-Fi versus mobile data,
 * which element autoDownload restarts, the low-storage dialog and the screen it appears on, and
 * the removal of null city entries.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KartorOfflineMapManagerTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        // Clearing the static field makes getInstance build a new manager for this activity
        // instead of returning one made in an earlier test.
        ReflectionHelpers.setStaticField(KartorOfflineMapManager.class, "mKartorOfflineMapManager", null);
        MKOfflineMap.LOCAL.clear();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        storage(100000);
    }

    @After
    public void tearDown() {
        // cityListsDropNullEntries adds one null to each shared static list. remove(null) takes
        // out the first null and does nothing when there is none, so later tests see the lists
        // without it.
        MKOfflineMap.CITIES.remove(null);
        MKOfflineMap.HOT_CITIES.remove(null);
    }

    private static void storage(int freeBlocks) {
        // Total, free and available blocks are all set to freeBlocks. With 10, autoDownload shows
        // the storage dialog instead of starting the 1 << 20-byte element.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), freeBlocks, freeBlocks, freeBlocks);
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
        mActivity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The idle runs the receiver for the broadcast just sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MKOLUpdateElement local(int cityId, int status, boolean update) {
        MKOLUpdateElement e = new MKOLUpdateElement();
        e.cityID = cityId;
        e.status = status;
        e.update = update;
        // 1 << 20 is 1048576 bytes.
        e.size = 1 << 20;
        // The element goes into the shared LOCAL list, and the same object is returned, so the
        // test reads the status the manager sets on it.
        MKOfflineMap.LOCAL.add(e);
        return e;
    }

    @Test
    public void onWifiADownloadedCityWithAnUpdateStartsDownloading() {
        MKOLUpdateElement city = local(257, 4, true);
        KartorOfflineMapManager manager = KartorOfflineMapManager.getInstance(mActivity);
        manager.registerNetWorkStateChange(mActivity);
        // On mobile data the status stays at 4; the Wi-Fi change that follows moves it to 1.
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(4, city.status);
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, city.status);
    }

    @Test
    public void autoDownloadRestartsSuspendedBeforeWaitingAndNothingWhileOneDownloads() {
        MKOLUpdateElement waiting = local(340, 2, false);
        MKOLUpdateElement suspended = local(131, 3, false);
        KartorOfflineMapManager manager = KartorOfflineMapManager.getInstance(mActivity);
        // Only the element named suspended moves from 3 to 1, while waiting stays at 2. A third
        // element at 3 added afterwards is left at 3 because one element is now at 1.
        manager.autoDownload();
        assertEquals(1, suspended.status);
        assertEquals(2, waiting.status);

        MKOLUpdateElement another = local(289, 3, false);
        manager.autoDownload();
        assertEquals(3, another.status);
    }

    @Test
    public void shortStorageShowsTheDialogInsteadOfStarting() {
        MKOLUpdateElement suspended = local(131, 3, false);
        // The 10 blocks replace the 100000 from setUp before autoDownload runs.
        storage(10);
        KartorOfflineMapManager.getInstance(mActivity).autoDownload();
        assertEquals(3, suspended.status);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mActivity.getString(cn.cstonline.kartor3.R.string.offline_map_storage_not_enough),
                shadowOf(dialog).getMessage().toString());

        // Once the first screen is gone, the dialog shows on the screen that registered since.
        dialog.dismiss();
        mActivity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // getInstance returns the existing singleton even though it is given the finished
        // activity; the dialog's host comes from the activity passed to
        // registerNetWorkStateChange.
        KartorOfflineMapManager.getInstance(mActivity).registerNetWorkStateChange(next);
        network(ConnectivityManager.TYPE_WIFI);
        // The dialog's context wraps the activity, and getBaseContext removes one layer of
        // wrapping.
        assertSame(next, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
    }

    @Test
    public void cityListsDropNullEntries() {
        // The null is inserted in the middle of CITIES and at the end of HOT_CITIES, so removal is
        // checked in both positions.
        MKOfflineMap.CITIES.add(1, null);
        MKOfflineMap.HOT_CITIES.add(null);
        KartorOfflineMapManager manager = KartorOfflineMapManager.getInstance(mActivity);
        // Both size checks rely on exactly one null in each list.
        assertEquals(MKOfflineMap.CITIES.size() - 1, manager.getOfflineCityList().size());
        assertFalse(manager.getOfflineCityList().contains(null));
        assertEquals(MKOfflineMap.HOT_CITIES.size() - 1, manager.getHotCityList().size());
        assertFalse(manager.getHotCityList().contains(null));
    }
}
