/*
 * Routes a url from app data by its scheme. http and https open in the in-app web screen and carry
 * the current screen's page info when that screen is a BaseActivity; any other scheme goes to
 * whatever activity answers an ACTION_VIEW intent.
 */
package cn.obnotra.iov.app.webview.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * Opens the urls that the app's data point at.
 */
public class KartorDataUtils {
    private static final String TAG = "KartorDataUtils";

    /**
     * A web page opens in the app's web screen; any other url goes to the screen that answers it,
     * if one does. jumpMode "jump_mode_normal" opens it over the current screen.
     */
    public static void openUrl(Activity activity, String url, String jumpMode) {
        if (MyTextUtils.isBlank(url)) {
            return;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https")) {
            ActivityNav.common().startCommonWebView(activity, uri.toString(),
                    activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The handler is checked first because startActivity throws ActivityNotFoundException when
        // nothing handles the intent; in that case the url is only logged.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Log.w(TAG, "openUrl() nothing opens " + url + " (" + jumpMode + ")");
        }
    }
}
