/*
 * Keeps the app's settings and small cached values in one private SharedPreferences file. Plain
 * values are stored directly, and objects (push channel info, last location, geocoded address) are
 * stored as Gson JSON strings and read back into their classes. Each getter has a default for a
 * missing key, and every write uses apply, which updates memory at once and writes to disk in the
 * background.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.push.model.PushChannelInfo;

import com.cqsijian.android.geocoding.addressloader.GeoCodingAddressDO;
import com.google.gson.Gson;

import java.util.UUID;

public class SharedPreferencesUtils {
    /**
     * Every key, including the ones callers pass to savePushInfo, lives in this one file; renaming
     * it or a key leaves the stored values unreachable.
     */
    private static final String PREFS = "kartor_settings";
    private static final String KEY_ENV_CONFIG = "key_env_config";
    private static final String KEY_APP_TOKEN = "key_app_token";
    private static final String KEY_LAST_LOC = "key_last_loc";
    private static final String KEY_OFFLINE_MAP_WIFI = "key_offline_map_wifi";
    private static final String KEY_LOCATION_DATA = "key_location_data";
    private static final String KEY_SYNC_CONTACT = "key_authority_sync_contact";
    private static final String KEY_PUSH_NOTIFICATION_STATUS = "key_push_notification_status";
    private static final String KEY_FROM_PUSH_OPEN_CLICK = "key_from_push_open_click";
    private static final String KEY_PUSH_DIALOG_SHOW_TIME = "key_push_notification_dialog_show_time";
    private static final String KEY_UNREAD_MESSAGE_COUNT = "key_unread_message_count";
    private static final String KEY_EVENT_REFRESH = "key_event_refresh";

    /**
     * Looked up on each call, with no instance cached here.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putEnvConfig(Context context, String envTypeName) {
        // getEnvConfig returns null until this has been called.
        prefs(context).edit().putString(KEY_ENV_CONFIG, envTypeName).apply();
    }

    public static String getEnvConfig(Context context) {
        return prefs(context).getString(KEY_ENV_CONFIG, null);
    }

    /**
     * A token made once per install; the push channels use it as the alias.
     */
    public static synchronized String getAppToken(Context context) {
        // synchronized, so two threads in the process cannot both see null and store different
        // tokens; after apply, later reads see the new value at once.
        String token = prefs(context).getString(KEY_APP_TOKEN, null);
        if (token == null) {
            // Removing the dashes leaves 32 hex characters.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_APP_TOKEN, token).apply();
        }
        return token;
    }

    public static void savePushInfo(Context context, String key, PushChannelInfo info) {
        // The key is chosen by the caller, so it must not clash with the fixed keys above.
        prefs(context).edit().putString(key, new Gson().toJson(info)).apply();
    }

    public static PushChannelInfo getPushInfo(Context context, String key) {
        String json = prefs(context).getString(key, null);
        // null when nothing was saved under the key.
        return json == null ? null : new Gson().fromJson(json, PushChannelInfo.class);
    }

    /** The last device fix with its time and heading; 0/0 before the first. */
    public static KartorMapLatLng getLastLoc(Context context) {
        String json = prefs(context).getString(KEY_LAST_LOC, null);
        // A fresh KartorMapLatLng(0, 0), never null, is returned before the first save.
        return json == null ? new KartorMapLatLng(0, 0) : new Gson().fromJson(json, KartorMapLatLng.class);
    }

    public static void saveLastLoc(Context context, double lat, double lng, float direction) {
        KartorMapLatLng loc = new KartorMapLatLng(lat, lng);
        // The fix is stamped with the wall-clock time of saving, not the time the fix was taken.
        loc.time = System.currentTimeMillis();
        loc.direction = direction;
        prefs(context).edit().putString(KEY_LAST_LOC, new Gson().toJson(loc)).apply();
    }

    /** Whether offline maps update by themselves on Wi-Fi; on until the user turns it off. */
    public static boolean getOfflineMapWifiOpenOrClose(Context context) {
        // Defaults to true, so the setting counts as on until false is stored.
        return prefs(context).getBoolean(KEY_OFFLINE_MAP_WIFI, true);
    }

    /** The stored geocoded position (province, city ...), or null. */
    public static GeoCodingAddressDO getLocationData(Context context) {
        String json = prefs(context).getString(KEY_LOCATION_DATA, null);
        return json == null ? null : new Gson().fromJson(json, GeoCodingAddressDO.class);
    }

    /** Whether the user allowed his contacts to be synced; not until he does. */
    public static boolean isAuthoritySyncContact(Context context) {
        return prefs(context).getBoolean(KEY_SYNC_CONTACT, false);
    }

    /** Whether the app's notifications were on at the last check; on before the first. */
    public static boolean getPushNotificationStatus(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_NOTIFICATION_STATUS, true);
    }

    public static void setPushNotificationStatus(Context context, boolean isOn) {
        prefs(context).edit().putBoolean(KEY_PUSH_NOTIFICATION_STATUS, isOn).apply();
    }

    /** Whether the user went to the notification settings from the app's reminder. */
    public static boolean isFromPushOpenClick(Context context) {
        return prefs(context).getBoolean(KEY_FROM_PUSH_OPEN_CLICK, false);
    }

    public static void setIsFromPushOpenClick(Context context, boolean fromClick) {
        prefs(context).edit().putBoolean(KEY_FROM_PUSH_OPEN_CLICK, fromClick).apply();
    }

    /** When the notification reminder was last shown (ms), 0 before the first time. */
    public static long getPushNotificationDialogShowTime(Context context) {
        return prefs(context).getLong(KEY_PUSH_DIALOG_SHOW_TIME, 0);
    }

    public static void setPushNotificationDialogShowTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_PUSH_DIALOG_SHOW_TIME, time).apply();
    }

    public static int getUnreadMessageCount(Context context) {
        return prefs(context).getInt(KEY_UNREAD_MESSAGE_COUNT, 0);
    }

    public static void setUnreadMessageCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_UNREAD_MESSAGE_COUNT, count).apply();
    }

    /** Whether the car events list is to load again from its first page. */
    public static boolean getEventReFresh(Context context) {
        // Defaults to true, so the first load starts from the first page.
        return prefs(context).getBoolean(KEY_EVENT_REFRESH, true);
    }

    public static void setEventRefresh(Context context, boolean refresh) {
        prefs(context).edit().putBoolean(KEY_EVENT_REFRESH, refresh).apply();
    }
}
