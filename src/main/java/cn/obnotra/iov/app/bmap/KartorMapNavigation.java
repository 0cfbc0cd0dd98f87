/*
 * Wraps the Baidu navigation SDK: initMapEngine sets up the engine once, using a folder on
 * external storage, and startBaiduNavi plans a route between two points and opens the app's
 * navigator screen. Navigation refuses to start until the engine reports it is initialised, so
 * initMapEngine must run and finish first. While a route is planned a blocking dialog is shown,
 * and either planning callback dismisses it.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.os.Environment;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KartorMapNavigation {
    private static final String TAG = "KartorMapNavigation";
    private static final String APP_FOLDER_NAME = "kartor";

    public static void startBaiduNavi(@NonNull final Activity activity, KartorMapLatLng startPoint, KartorMapLatLng endPoint) {
        // Uses route policy 1 when the caller gives none.
        startBaiduNavi(activity, startPoint, endPoint, 1);
    }

    // 启动导航
    public static void startBaiduNavi(@NonNull final Activity activity, KartorMapLatLng startPoint, KartorMapLatLng endPoint, final int policy) {
        // A missing endpoint and an uninitialised engine show the same failure toast and return
        // before any dialog appears.
        if (startPoint == null || endPoint == null) {
            ToastUtils.showFailure(activity, "百度导航初始化失败");
            return;
        }

        if (!BaiduNaviManager.isNaviInited()) {
            ToastUtils.showFailure(activity, "百度导航初始化失败");
            return;
        }
        final BlockDialog blockDialog = new BlockDialog(activity);
        blockDialog.show();

        // Degrees are scaled by 1e6 and cast to int, truncating toward zero (116.4043 becomes
        // 116404300), then MapUtils.ll2mc converts the point so the nodes below can declare the
        // BD09_MC coordinate type.
        GeoPoint sGeoPoint = MapUtils.ll2mc(new GeoPoint((int) (startPoint.lng * 1e6), (int) (startPoint.lat * 1e6)));
        GeoPoint eGeoPoint = MapUtils.ll2mc(new GeoPoint((int) (endPoint.lng * 1e6), (int) (endPoint.lat * 1e6)));

        final BNRoutePlanNode sNode = new BNRoutePlanNode(sGeoPoint.getLatitudeE6(),
                sGeoPoint.getLongitudeE6(), null, null, BNRoutePlanNode.CoordinateType.BD09_MC);
        final BNRoutePlanNode eNode = new BNRoutePlanNode(eGeoPoint.getLatitudeE6(),
                eGeoPoint.getLongitudeE6(), null, null, BNRoutePlanNode.CoordinateType.BD09_MC);
        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<>();
            list.add(sNode);
            list.add(eNode);
            // The policy and the true flag go to the SDK unchanged; from here on the listener
            // callbacks are what dismiss the dialog.
            BaiduNaviManager.getInstance().launchNavigator(activity, list, policy,
                    true, new BaiduNaviManager.RoutePlanListener() {

                        @Override
                        public void onJumpToNavigator() {
                            blockDialog.dismiss();
                            // The dialog is dismissed before the navigator screen is opened.
                            ActivityNav.chat().startMapNavigator(activity);
                        }

                        @Override
                        public void onRoutePlanFailed() {
                            blockDialog.dismiss();
                        }
                    });
        } else {
            blockDialog.dismiss();
        }
    }

    public static void initMapEngine(@NonNull final Activity activity) {
        // Does nothing if the storage folder can't be prepared or the engine is already
        // initialised; the outcome is only logged, so callers learn of success through
        // BaiduNaviManager.isNaviInited.
        if (initDirs() && !BaiduNaviManager.isNaviInited()) {
            // 百度导航SDK初始化
            BaiduNaviManager.getInstance().init(activity, getSdcardDir(), APP_FOLDER_NAME, null,
                    new BaiduNaviManager.NaviInitListener() {
                        @Override
                        public void initStart() {
                            Log.d(TAG, "百度导航引擎初始化开始");
                        }

                        @Override
                        public void initSuccess() {
                            Log.d(TAG, "百度导航引擎初始化成功");
                        }

                        @Override
                        public void initFailed() {
                            Log.d(TAG, "百度导航引擎初始化失败");
                        }
                    }, null);
        }

    }

    /**
     * Returns false when external storage isn't mounted or mkdir throws; a folder that already
     * exists counts as ready.
     */
    private static boolean initDirs() {
        String sdcardPath = getSdcardDir();
        if (sdcardPath == null) {
            return false;
        }
        File appFolder = new File(sdcardPath, APP_FOLDER_NAME);
        if (!appFolder.exists()) {
            try {
                appFolder.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private static String getSdcardDir() {
        // Null unless the storage state equals the mounted state, compared without regard to case.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
}
