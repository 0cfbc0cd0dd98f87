package cn.obnotra.iov.app.navi.searchhistory;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The places the user navigated to, newest first, at most MAX_COUNT, kept on the device.
 */
public class NavSearchHistoryController {
    private static final int MAX_COUNT = 10;
    private static final String PREFS = "navi_search_history";
    private static final String KEY_HISTORY = "history";

    public static List<NaviAddrInfo> getSearchHistoryList(Context context) {
        String json = prefs(context).getString(KEY_HISTORY, null);
        return json == null ? new ArrayList<NaviAddrInfo>()
                : new Gson().<List<NaviAddrInfo>>fromJson(json, new TypeToken<List<NaviAddrInfo>>() {}.getType());
    }

    /** The place goes first; an earlier entry with the same title and point is dropped. */
    public static void addNavSearchHistoryData(Context context, NaviAddrInfo info) {
        List<NaviAddrInfo> list = getSearchHistoryList(context);
        for (Iterator<NaviAddrInfo> it = list.iterator(); it.hasNext(); ) {
            NaviAddrInfo old = it.next();
            if (old.lat == info.lat && old.lng == info.lng && String.valueOf(old.address).equals(String.valueOf(info.address))) {
                it.remove();
            }
        }
        list.add(0, info);
        prefs(context).edit().putString(KEY_HISTORY, new Gson().toJson(list.subList(0, Math.min(MAX_COUNT, list.size())))).apply();
    }

    public static void clearHistoryList(Context context) {
        prefs(context).edit().remove(KEY_HISTORY).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
