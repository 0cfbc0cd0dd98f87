/*
 * Static view helpers: batch visibility changes that skip null entries, hiding the soft keyboard,
 * reading the orientation and converting dp to pixels.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {
    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            // Null entries are skipped, so callers can pass views that may be absent; with no
            // views nothing changes.
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dp) {
        // Returns the ImageUtils result unchanged.
        return ImageUtils.dip2px(context, dp);
    }
}
