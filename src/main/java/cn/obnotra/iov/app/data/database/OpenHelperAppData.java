/*
 * Opens the shared SQLite database through one process-wide helper. init must run before
 * getInstance, which returns null until then. init opens the database at once, so the
 * geocoding-address table exists from the start.
 */
package cn.obnotra.iov.app.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of data that every user of this install shares.
 */
public class OpenHelperAppData extends SQLiteOpenHelper {
    public static final String DB_NAME = "kartor_app.db";
    private static OpenHelperAppData sInstance;

    public static void init(Context context) {
        sInstance = new OpenHelperAppData(context.getApplicationContext());
        // Opening the database here runs onCreate on the first launch, so the table is ready
        // before any reader asks for it.
        sInstance.getWritableDatabase();
    }

    public static OpenHelperAppData getInstance() {
        return sInstance;
    }

    private OpenHelperAppData(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbHelperGeocodingAddress.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
