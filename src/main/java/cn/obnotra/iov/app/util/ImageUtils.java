package cn.obnotra.iov.app.util;

import android.content.Context;

import java.io.File;

public class ImageUtils {

    /** Where the licence photo is kept: the file to upload, or (preview) the one shown. */
    public static String getCarLicenseImageTempFilePath(Context context, boolean preview) {
        return new File(context.getCacheDir(), preview ? "car_license_preview.jpg" : "car_license.jpg").getPath();
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
