/*
 * Opens the shared web view screen on a given address: the url goes into an extra, and the Intent
 * and PageInfo go to the inherited start. One instance, created eagerly, is shared.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Intent;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;

public class ActivityNavCommon extends ActivityNav {
    private static final ActivityNavCommon sInstance = new ActivityNavCommon();

    public static ActivityNavCommon getInstance() {
        return sInstance;
    }

    public void startCommonWebView(Activity activity, String url, PageInfo pageInfo) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, url);
        start(activity, intent, pageInfo);
    }
}
