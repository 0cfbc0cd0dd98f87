/*
 * Registers a content provider that stores and serves nothing: init ignores its argument, onCreate
 * reports success so the provider loads, and every query, type, insert, delete and update call
 * returns null or 0.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The app's temp-file provider, declared in the manifest under the authorities that the start
 * names; nothing in the build reads from it, so it answers no query.
 */
public class TempFileProvider extends ContentProvider {

    public static void init(String authorities) {
    }

    @Override
    public boolean onCreate() {
        // Returning true tells Android the provider started; false would mark it as failed to
        // load.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
