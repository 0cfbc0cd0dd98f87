package cn.obnotra.iov.app.navi.searchhistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.OpenHelperUserData;

import java.util.ArrayList;
import java.util.List;

/**
 * The places the user navigated to, newest first, kept in the user database: at most MAX_COUNT,
 * and a place at the same point as an earlier one replaces it.
 */
public class NavSearchHistoryController {
    private static final String TABLE = "navi_search_history";
    private static final int MAX_COUNT = 10;
    private static final String[] COLUMNS = {"addr_id", "name", "lat", "lng", "address", "city_name", "city_code", "gps_type"};

    private static SQLiteDatabase db() {
        SQLiteDatabase db = OpenHelperUserData.getInstance().getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, addr_id INTEGER,"
                + " name TEXT, lat REAL, lng REAL, address TEXT, city_name TEXT, city_code TEXT, gps_type INTEGER)");
        return db;
    }

    public static void addNavSearchHistoryData(Context context, NaviAddrInfo info) {
        SQLiteDatabase db = db();
        db.delete(TABLE, "lat = ? AND lng = ?", new String[]{String.valueOf(info.lat), String.valueOf(info.lng)});
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], info.id);
        values.put(COLUMNS[1], info.address);
        values.put(COLUMNS[2], info.lat);
        values.put(COLUMNS[3], info.lng);
        values.put(COLUMNS[4], info.sub_address);
        values.put(COLUMNS[5], info.cityName);
        values.put(COLUMNS[6], info.cityCode);
        values.put(COLUMNS[7], info.gpsType);
        db.insert(TABLE, null, values);
        db.execSQL("DELETE FROM " + TABLE + " WHERE _id NOT IN (SELECT _id FROM " + TABLE
                + " ORDER BY _id DESC LIMIT " + MAX_COUNT + ")");
    }

    public static List<NaviAddrInfo> getSearchHistoryList(Context context) {
        List<NaviAddrInfo> list = new ArrayList<NaviAddrInfo>();
        Cursor c = db().query(TABLE, COLUMNS, null, null, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                list.add(new NaviAddrInfo(c.getLong(0), c.getString(1), c.getDouble(2), c.getDouble(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getInt(7)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static void clearHistoryList(Context context) {
        db().delete(TABLE, null, null);
    }
}
