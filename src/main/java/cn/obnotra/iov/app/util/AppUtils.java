/*
 * Checks whether any installed activity resolves a bare action.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.Intent;

public class AppUtils {
    /** Whether some screen on the device answers this action. */
    public static boolean isIntentExisting(Context context, String action) {
        // Flags of 0 also count activities that lack the default category; an empty list means
        // false.
        return !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
    }
}
