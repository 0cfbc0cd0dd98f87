/*
 * Opens the users' own SQLite database through one process-wide helper. init must run before
 * getInstance, which returns null until then. The database is opened immediately, so the file
 * exists from the start.
 */
package cn.obnotra.iov.app.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the users' own data.
 */
public class OpenHelperUserData extends SQLiteOpenHelper {
    public static final String DB_NAME = "kartor_user.db";
    private static OpenHelperUserData sInstance;

    public static void init(Context context) {
        // Only the application context is kept, so the static helper never holds on to an
        // activity.
        sInstance = new OpenHelperUserData(context.getApplicationContext());
        sInstance.getWritableDatabase();
    }

    public static OpenHelperUserData getInstance() {
        return sInstance;
    }

    private OpenHelperUserData(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
