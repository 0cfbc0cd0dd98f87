package cn.obnotra.iov.app.setting.offlinemap;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import cn.cstonline.kartor3.R;

/**
 * Storage checks for offline-map downloads, which go to external storage.
 */
public class DownloadingData {

    /** Whether external storage has room for a package of this many bytes. */
    public static boolean isMemorySizeEnough(int size) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() >= size;
    }

    public static void showMemorySizeIsNotEnoughDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.offline_map_storage_not_enough)
                .setPositiveButton(R.string.offline_map_i_know, null)
                .show();
    }
}
