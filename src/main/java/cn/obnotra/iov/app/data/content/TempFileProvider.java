package cn.obnotra.iov.app.data.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Shares the app's temporary files (content://authority/name, from the cache's "temp" folder)
 * with other apps, such as the camera.
 */
public class TempFileProvider extends ContentProvider {
    private static String sAuthorities;

    public static void init(String authorities) {
        sAuthorities = authorities;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!uri.getAuthority().equals(sAuthorities)) {
            throw new FileNotFoundException(uri.toString());
        }
        File dir = new File(getContext().getCacheDir(), "temp");
        dir.mkdirs();
        File file = new File(dir, uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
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
