/*
 * Caches geocoded addresses in the app database, one row per cache key. createTable makes the
 * table, getAddress reads a row back into a GeoCodingAddressDO and saveAddress writes one. Both
 * use COLUMNS in the same order, so cursor index i matches the object field written from
 * COLUMNS[i], and reordering the array would mix up the fields.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cqsijian.android.geocoding.addressloader.GeoCodingAddressDO;

/**
 * The geocoded addresses that the address loader keeps, one row per cache key, in the app data.
 */
public class DbHelperGeocodingAddress {
    private static final String TABLE = "geocoding_address";
    private static final String[] COLUMNS = {"province", "city", "district", "street", "street_number", "address"};

    static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on every open without failing; cache_key as primary key
        // keeps at most one row per key.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (cache_key TEXT PRIMARY KEY, province TEXT, city TEXT,"
                + " district TEXT, street TEXT, street_number TEXT, address TEXT)");
    }

    public static GeoCodingAddressDO getAddress(String key) {
        Cursor c = OpenHelperAppData.getInstance().getReadableDatabase()
                .query(TABLE, COLUMNS, "cache_key = ?", new String[]{key}, null, null, null);
        try {
            // No row for the key gives null rather than an empty object.
            if (!c.moveToFirst()) {
                return null;
            }
            GeoCodingAddressDO data = new GeoCodingAddressDO();
            data.addressProvince = c.getString(0);
            data.addressCity = c.getString(1);
            data.addressDistrict = c.getString(2);
            data.addressStreet = c.getString(3);
            data.addressStreetNumber = c.getString(4);
            data.address = c.getString(5);
            return data;
        } finally {
            // Closes the cursor on every path, including the early null return.
            c.close();
        }
    }

    public static void saveAddress(String key, GeoCodingAddressDO data) {
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put(COLUMNS[0], data.addressProvince);
        values.put(COLUMNS[1], data.addressCity);
        values.put(COLUMNS[2], data.addressDistrict);
        values.put(COLUMNS[3], data.addressStreet);
        values.put(COLUMNS[4], data.addressStreetNumber);
        values.put(COLUMNS[5], data.address);
        // CONFLICT_REPLACE overwrites an existing row with the same key, so saving twice keeps
        // only the newest address.
        OpenHelperAppData.getInstance().getWritableDatabase()
                .insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
