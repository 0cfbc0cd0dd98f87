/*
 * Wraps the Baidu MKOfflineMap engine as one shared instance. It lists offline city packages,
 * starts, pauses and removes downloads, and passes the engine's state callbacks to a single
 * KartorOfflineMapStatusListener. Construction initialises the engine with this object as its
 * listener and may start a pending update at once. A connectivity receiver, registered per
 * Activity, re-runs the update check and autoDownload whenever Wi-Fi becomes the active network,
 * and otherwise tells the listener the network is not Wi-Fi. Update and resume decisions filter
 * getAllUpdateInfo by status and update flag and check free storage through DownloadingData,
 * showing a storage dialog on mContext when space is short.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.obnotra.iov.app.setting.offlinemap.DownloadingData;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.cqsijian.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.ArrayList;
import java.util.List;

public class KartorOfflineMapManager implements MKOfflineMapListener {

    public static final String            TAG = "KartorOfflineMapManager";

    /**
     * Shared instance created lazily by getInstance. It keeps the Context it was first built with,
     * until a started screen registers for network changes and becomes it.
     */
    private static KartorOfflineMapManager          mKartorOfflineMapManager = null;
    /**
     * The only receiver of status callbacks; setOfflineMapEventUpdateListener replaces it, and
     * every notify call is skipped while it is null.
     */
    private                KartorOfflineMapStatusListener listener                 = null;

    /**
     * Used for preferences, connectivity lookups and storage dialogs; it starts as the Activity
     * passed to the first getInstance and is replaced by each registerNetWorkStateChange.
     */
    private Context mContext;

    /**
     * Created with the manager and reused for every register and unregister call, so an Activity
     * must unregister the same object it registered.
     */
    NetworkStateChangeBroadcastReceiver networkObserver = new NetworkStateChangeBroadcastReceiver();

    public MKOfflineMap mOfflineMap;

    /**
     * Order matters: init registers this object for engine callbacks, and mContext must be set
     * before checkNetWorkStateAndGoUpdate reads the preference and network state from it.
     */
    private KartorOfflineMapManager (Context aContext) {
        mOfflineMap = new MKOfflineMap();

        mContext    = aContext;
        mOfflineMap.init(this);

        checkNetWorkStateAndGoUpdate();
    }

    private class NetworkStateChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only connectivity broadcasts are handled, matching the single action added in
            // registerNetWorkStateChange.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The service is looked up from mContext rather than the broadcast's context, so
                // it follows whichever Activity registered last.
                ConnectivityManager connectivityManager = ( ConnectivityManager ) mContext.getSystemService(
                        Context.CONNECTIVITY_SERVICE );
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                // Every case other than an available Wi-Fi network, including no active network at
                // all, ends in notifyNetworkIsNotWifi.
                if (netInfo != null  && netInfo.isAvailable()) {
                    netInfo.getTypeName();
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // On Wi-Fi the preference-gated update check runs first, then autoDownload
                        // resumes unfinished downloads whatever that preference says.
                        checkNetWorkStateAndGoUpdate();
                        autoDownload();
                    } else {
                        if (listener != null) {
                            listener.notifyNetworkIsNotWifi();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.notifyNetworkIsNotWifi();
                    }
                }
            }
        }
    }

    /**
     * 自动下载
     **/
    public void autoDownload() {
        // Resumes unfinished downloads: it takes the elements getDownloadingList keeps and starts
        // them, preferring the suspended group over the waiting group.
        Log.v(TAG, "goUpdateMapData invoke");
        //若正在下载，则直接返回
        List<MKOLUpdateElement> needDownloadingList = getDownloadingList(getOfflineUpdateInfo());
        // A null or empty list ends the method without starting anything.
        boolean isHaveGoOnDownload = (needDownloadingList != null && needDownloadingList.size() != 0);

        if (isHaveGoOnDownload) {
            List<MKOLUpdateElement> suspendedList = new ArrayList<MKOLUpdateElement>();
            List<MKOLUpdateElement> waitingList   = new ArrayList<MKOLUpdateElement>();

            for (int i = 0; i < needDownloadingList.size(); i++) {
                final MKOLUpdateElement aData = needDownloadingList.get(i);
                // The switch sorts by status: 2 goes to waitingList, 3 and 5 to 8 go to
                // suspendedList, and 4 or any other value is skipped.
                switch (aData.status) {
                    case 2:
                        waitingList.add(aData);
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        suspendedList.add(aData);
                        break;
                    case 4:
                    default:
                        break;
                    // Any element with status 1 stops the whole method at once, even after other
                    // elements were already sorted; for statuses [3, 1] nothing is started.
                    case 1:
                        return;
                }
            }

            // Only one group is started: if any suspended element exists, waiting ones are left
            // alone. For statuses [2, 3, 6] the two cities with 3 and 6 start and the status-2
            // city does not.
            if (suspendedList.size() > 0) {
                for (int i = 0; i < suspendedList.size(); i++) {
                    MKOLUpdateElement aData = suspendedList.get(i);
                    // Each element is checked on its own, so a storage dialog can appear once per
                    // city that does not fit while other cities still start.
                    if (DownloadingData.isMemorySizeEnough(aData.size)) {
                        start(aData.cityID);
                    } else {
                        DownloadingData.showMemorySizeIsNotEnoughDialog(mContext);
                    }
                }
            } else if (waitingList.size() > 0) {
                for (int i = 0; i < waitingList.size(); i++) {
                    MKOLUpdateElement aData = waitingList.get(i);
                    if (DownloadingData.isMemorySizeEnough(aData.size)) {
                        start(aData.cityID);
                    } else {
                        DownloadingData.showMemorySizeIsNotEnoughDialog(mContext);
                    }
                }
            }
        }
    }

    //当网络变化或者wifi设置变化时，均调用该方法
    public void checkNetWorkStateAndGoUpdate() {
        // Updates run only when the stored offline-map Wi-Fi setting returns true and the device
        // is on Wi-Fi; with the setting off, no automatic update happens on any network.
        if (SharedPreferencesUtils.getOfflineMapWifiOpenOrClose(mContext) && NetworkUtils.isWifi(mContext)) {
            goUpdateMapData();
        }
    }

    /**
     * Starts at most one update: it walks getFinishList and acts on the first element whose update
     * flag is set. Elements in that list only because of status 4 are passed over.
     */
    public void goUpdateMapData() {
        List<MKOLUpdateElement> finishList = getFinishList(getOfflineUpdateInfo());
        if (finishList != null) {
            for (int i = 0; i < finishList.size(); i++) {
                MKOLUpdateElement aData = finishList.get(i);
                if (aData.update) {
                    if (DownloadingData.isMemorySizeEnough(aData.size)) {
                        start(aData.cityID);
                    } else {
                        DownloadingData.showMemorySizeIsNotEnoughDialog(mContext);
                    }
                    // The break follows the storage check even when it fails, so a first candidate
                    // that does not fit blocks later ones until the next call.
                    break;
                }
            }
        }
    }

    /**
     * The Activity is kept on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static KartorOfflineMapManager getInstance(Activity aActivity) {
        if (mKartorOfflineMapManager == null) {
            mKartorOfflineMapManager = new KartorOfflineMapManager(aActivity);
        }
        return mKartorOfflineMapManager;
    }

    public void registerNetWorkStateChange(Activity activity){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is bound to this Activity, so the same Activity must call
        // unRegisterNetWorkStateChange with itself before it is destroyed.
        activity.registerReceiver(networkObserver, filter);
        // Dialogs are shown on the screen that started last, not on one that may be gone.
        mContext = activity;
    }

    public void unRegisterNetWorkStateChange(Activity activity){
        // Unregistering from an Activity that never registered this receiver makes the platform
        // throw IllegalArgumentException.
        if (networkObserver != null) {
            activity.unregisterReceiver(networkObserver);
        }
    }

    public void setOfflineMapEventUpdateListener(KartorOfflineMapStatusListener aListener) {
        this.listener = aListener;
    }

    public List<MKOLSearchRecord> getOfflineCityList(){
        // Both city lists pass through getNotEmptyList, so callers get a non-null list with no
        // null entries.
        return getNotEmptyList(mOfflineMap.getOfflineCityList());
    }

    public List<MKOLSearchRecord> getHotCityList(){
        return getNotEmptyList(mOfflineMap.getHotCityList());
    }

    /**
     * Removes null entries in place, walking backwards so each removal leaves unvisited indexes
     * unchanged; a null input becomes a new empty list. Example: [A, null, B] becomes [A, B].
     */
    private List<MKOLSearchRecord> getNotEmptyList(List<MKOLSearchRecord> aCitiesList){
        if (aCitiesList == null) {
            aCitiesList = new ArrayList<MKOLSearchRecord>();
        } else {
            for (int i = aCitiesList.size() - 1; i >= 0; i--) {
                MKOLSearchRecord aData = aCitiesList.get(i);
                if (aData == null) {
                    aCitiesList.remove(i);
                }
            }
        }
        return aCitiesList;
    }

    /**
     * Same engine data as getOfflineUpdateInfo, returned without any status filtering or renaming.
     */
    public ArrayList<MKOLUpdateElement> downloadedMapList(){
        return mOfflineMap.getAllUpdateInfo();
    }

    public MKOLSearchRecord getNationwideBaseMap() {
        // Takes the first entry of the raw engine list, without the null filtering
        // getOfflineCityList applies.
        return mOfflineMap.getOfflineCityList().get(0);
    }

    /**
     * Reads the last stored vehicle location and matches its province and city names against the
     * offline packages; the result is null when no location is stored or no package matches.
     */
    public MKOLSearchRecord getCurrentOfflineMap(Context context) {
        MKOLSearchRecord searchRecord = null;
        GeoCodingAddressDO carPositionCity = SharedPreferencesUtils.getLocationData(context);
        if (carPositionCity != null) {
            String province = carPositionCity.addressProvince ;
            String city = carPositionCity.addressCity;
            searchRecord = getCarPositionCityOfflineMap(province, city);
        }
        return searchRecord;
    }

    /*根据城市名是否匹配某个离线包*/
    public MKOLSearchRecord getCarPositionCityOfflineMap(String province,String city) {

        // Matching is by exact name: a record must first equal the province; if it has child
        // cities the city is searched among them, otherwise the record itself must also equal the
        // city, so a childless record matches only when province and city are the same string.
        MKOLSearchRecord searchRecord = null;
        List<MKOLSearchRecord> offlineList = getOfflineCityList();
        for (MKOLSearchRecord mkolSearchRecord : offlineList) {
            if (mkolSearchRecord == null || !province.equals( mkolSearchRecord.cityName)) {
                continue;
            }

            if (mkolSearchRecord.childCities != null) {
                for (int j = 0; j < mkolSearchRecord.childCities.size(); j++) {
                    MKOLSearchRecord item = mkolSearchRecord.childCities.get(j);
                    if (item != null) {
                        if (city.equals(item.cityName)) {
                            // A child match returns at once while a childless match breaks out of
                            // the loop; both end the search at the first hit.
                            return item;
                        }
                    }
                }
            }else {
                if (city.equals(mkolSearchRecord.cityName)) {
                    searchRecord = mkolSearchRecord ;
                    break ;
                }
            }
        }

        return searchRecord ;
    }

    public List<MKOLUpdateElement> getOfflineUpdateInfo() {
        return mOfflineMap.getAllUpdateInfo();
    }

    /**
     * True as soon as any element has status 1, 2, 3, 4 or 6; null or empty input, or only other
     * statuses, give false.
     */
    public boolean isHaveOfflineData(List<MKOLUpdateElement> aMapList) {
        boolean isHave = false;
        if (aMapList != null) {
            for (int i = 0; i < aMapList.size(); i++) {
                MKOLUpdateElement aData = aMapList.get(i);
                if (aData.status == 4
                        || aData.status == 3 || aData.status == 2 || aData.status == 1 || aData.status == 6) {
                    isHave = true;
                    break;
                }
            }
        }
        return isHave;
    }

    /**
     * Copies elements with status 1, 2, 3 or 6 into a new list; a null input gives a new empty
     * list, and an empty input is returned as it is.
     */
    public List<MKOLUpdateElement> getDownloadingList(List<MKOLUpdateElement> aAllMapList) {
        if (aAllMapList == null) {
            aAllMapList = new ArrayList<>();
        }
        if (aAllMapList.size() != 0) {
            List<MKOLUpdateElement> downloadingList = new ArrayList<>();
            for (int i = 0; i < aAllMapList.size(); i++) {
                MKOLUpdateElement aData = aAllMapList.get(i);
                // The rename is applied to the element before filtering, so it happens whether or
                // not that element is kept.
                if (aData.cityID == 1) {
                    aData.cityName = "全国基础包";
                }
                if (aData.status == 1 || aData.status == 2 || aData.status == 3 || aData.status == 6) {
                    downloadingList.add(aData);
                }
            }
            aAllMapList = downloadingList;
        }
        return aAllMapList;
    }

    /**
     * Keeps elements with status 4 or the update flag set; it returns null rather than an empty
     * list for null or empty input, which goUpdateMapData checks for.
     */
    public List<MKOLUpdateElement> getFinishList(List<MKOLUpdateElement> aAllMapList) {
        List<MKOLUpdateElement> finishList = null;
        if (aAllMapList != null && aAllMapList.size() != 0) {
            finishList = new ArrayList<>();
            for (int i = 0; i < aAllMapList.size(); i++) {
                if (aAllMapList.get(i).status == 4 || aAllMapList.get(i).update == true) {
                    finishList.add(aAllMapList.get(i));
                }
            }
        }
        return finishList;
    }

    public List<MKOLSearchRecord> searchCity(String aCityName) {
        return mOfflineMap.searchCity(aCityName);
    }

    public MKOLUpdateElement getCityInfo(int aCityID) {
        return mOfflineMap.getUpdateInfo(aCityID);
    }

    public void pause(int aCityID) {
        mOfflineMap.pause(aCityID);
    }

    public void remove(int aCityID) {
        mOfflineMap.remove(aCityID);
    }

    /**
     * autoDownload and goUpdateMapData also use this to resume or update a city, each after its
     * own storage check.
     */
    public void start(int aCityID) {
        mOfflineMap.start(aCityID);
    }

    public void destroy() {
        mOfflineMap.destroy();
    }

    @Override
    public void onGetOfflineMapState(int aCityType, int aState) {
        // The engine reports an event type and an int; the update and version cases pass that int
        // to getUpdateInfo as a city ID, and case 6 forwards it to notifyNewMap as one.
        switch (aCityType) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: //下载中、已暂停、WIFI不支持
            {
                MKOLUpdateElement aData = mOfflineMap.getUpdateInfo(aState);
                // A download update whose element cannot be found is not reported to the listener.
                if (aData != null) {
                    if (listener != null) {
                        listener.notifyMapDownloadUpdate(aData);
                    }
                }
                break;
            }
            case 6: //新安到某个城市离线包
            {
                Log.v(TAG, "downloaded");
                //有新离线地图安装
                if (listener != null) {
                    listener.notifyNewMap(aState);
                }
                break;
            }
            case 4: { //版本更新提示
                MKOLUpdateElement aData = mOfflineMap.getUpdateInfo(aState);
                if (listener != null) {
                    listener.notifyVersionsUpdate(aData);
                }
                break;
            }
        }
    }

    /**
     * Implemented by the screen that calls setOfflineMapEventUpdateListener;
     * notifyNetworkIsNotWifi comes from the connectivity receiver, and the other three come from
     * onGetOfflineMapState.
     */
    public interface KartorOfflineMapStatusListener {

        public void notifyMapDownloadUpdate(MKOLUpdateElement aElement);

        public void notifyNetworkIsNotWifi();

        public void notifyVersionsUpdate(MKOLUpdateElement aElement);

        public void notifyNewMap(int aCityID);

    }

}
