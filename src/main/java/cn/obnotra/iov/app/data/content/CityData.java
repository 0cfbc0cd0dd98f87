/*
 * Looks up a city's code in the Baidu map SDK's offline city list. Each getCityCode call opens an
 * MKOfflineMap, searches it and destroys it, so nothing is kept between calls; getInstance ignores
 * its context.
 */
package cn.obnotra.iov.app.data.content;

import android.content.Context;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import java.util.List;

/**
 * City codes by city name: the Baidu city code from the map SDK's city list.
 */
public class CityData {
    private static CityData sInstance;

    public static synchronized CityData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CityData();
        }
        return sInstance;
    }

    /** The city's code, or null when the name (with or without "市") is not a listed city. */
    public String getCityCode(String cityName) {
        if (cityName == null || cityName.isEmpty()) {
            return null;
        }
        MKOfflineMap map = new MKOfflineMap();
        map.init(null);
        // Adds the 市 suffix when absent, so "成都" and "成都市" both search for "成都市".
        String name = cityName.endsWith("市") ? cityName : cityName + "市";
        List<MKOLSearchRecord> found = map.searchCity(name);
        map.destroy();
        for (MKOLSearchRecord record : found) {
            // Only an exact name match counts, so a search that returns only similar names gives
            // null.
            if (record.cityName.equals(name)) {
                return String.valueOf(record.cityID);
            }
        }
        return null;
    }

    /** As getCityCode, but "" for an unknown city, since a request must send a value. */
    public String getCityCodeForNetworkRequest(String cityName) {
        String code = getCityCode(cityName);
        return code == null ? "" : code;
    }
}
