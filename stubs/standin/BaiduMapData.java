package standin;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the data behind the Baidu map SDKs (their servers can't be had here): the cities
 * with their Baidu codes and offline packages, and a few POIs (bd09ll), read from
 * baidu-map-data.json. Reverse geocoding, the location client's address and the offline map read it.
 */
public final class BaiduMapData {
    public static final String FILE = "stubs/standin/baidu-map-data.json";
    /** How far from a POI a point still gets its address. */
    public static final double ADDRESS_RADIUS = 50000;

    public static class Poi {
        public String name;
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
        public double lat;
        public double lng;

        public String fullAddress() {
            return province + city + district + street + streetNumber;
        }
    }

    private static BaiduMapData sData;

    public ArrayList<MKOLSearchRecord> offlineCities;
    public ArrayList<Poi> pois;

    public static synchronized BaiduMapData get() {
        if (sData == null) {
            try (Reader in = new InputStreamReader(new FileInputStream(FILE), StandardCharsets.UTF_8)) {
                sData = new Gson().fromJson(in, BaiduMapData.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sData;
    }

    /** The POIs within radius metres of the point, nearest first. */
    public List<Poi> near(double lat, double lng, double radius) {
        final LatLng point = new LatLng(lat, lng);
        List<Poi> found = new ArrayList<>();
        for (Poi poi : pois) {
            if (distance(point, poi) <= radius) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<Poi>() {
            @Override
            public int compare(Poi a, Poi b) {
                return Double.compare(distance(point, a), distance(point, b));
            }
        });
        return found;
    }

    private static double distance(LatLng point, Poi poi) {
        return DistanceUtil.getDistance(point, new LatLng(poi.lat, poi.lng));
    }

    /** The Baidu code of a city, from the offline city list; null if it isn't listed. */
    public String cityCode(String city) {
        for (MKOLSearchRecord record : flatten(offlineCities)) {
            if (record.cityName.equals(city)) {
                return String.valueOf(record.cityID);
            }
        }
        return null;
    }

    /** The records with their provinces' cities after each province, nulls left out. */
    public static List<MKOLSearchRecord> flatten(List<MKOLSearchRecord> records) {
        List<MKOLSearchRecord> all = new ArrayList<>();
        for (MKOLSearchRecord record : records) {
            if (record != null) {
                all.add(record);
                if (record.childCities != null) {
                    all.addAll(flatten(record.childCities));
                }
            }
        }
        return all;
    }
}
