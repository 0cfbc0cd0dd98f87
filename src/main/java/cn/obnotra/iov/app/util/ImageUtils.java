/*
 * Helpers for images. It converts dp to pixels, names two fixed cache files for the licence photo,
 * and rotates drawables or bitmaps. Both public rotate methods end in the private one, which
 * applies a rotation matrix and wraps the new bitmap in a BitmapDrawable.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

public class ImageUtils {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 1.5, 15 dp gives 22.5 + 0.5 = 23.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Where the licence photo is kept: the file to upload, or (preview) the one shown. */
    public static String getCarLicenseImageTempFilePath(Context context, boolean preview) {
        // The names are fixed, so each save replaces the previous photo; the system may delete
        // files in the cache directory when storage runs low.
        return new File(context.getCacheDir(), preview ? "car_license_preview.jpg" : "car_license.jpg").getPath();
    }


    /** The drawable resource turned by degrees (clockwise). */
    public static Drawable rotateImage(Resources resources, int resId, float degrees) {
        Drawable drawable = resources.getDrawable(resId);
        // The drawable is drawn at its intrinsic size; drawables without one report -1, which
        // createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // The drawable is first rendered into a bitmap so the bitmap path below can rotate it.
        return rotateImage(resources, bitmap, degrees);
    }

    /** The bitmap turned by degrees (clockwise). */
    public static Drawable rotateImage(Context context, Bitmap bitmap, float degrees) {
        return rotateImage(context.getResources(), bitmap, degrees);
    }

    private static Drawable rotateImage(Resources resources, Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is sized to the rotated bounds, so 90 degrees turns a 40x20 bitmap into
        // 20x40; true smooths the result with filtering.
        return new BitmapDrawable(resources,
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }
}
