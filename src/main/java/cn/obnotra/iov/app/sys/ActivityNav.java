package cn.obnotra.iov.app.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.sys.navi.ActivityNavHome;
import cn.obnotra.iov.app.sys.navi.ActivityNavPublicAccount;

/**
 * The navigators, one per part of the app; each opens its screens with their extras and the
 * PageInfo of the page that opens them.
 */
public class ActivityNav {

    public static ActivityNavHome home() {
        return ActivityNavHome.getInstance();
    }

    public static ActivityNavCar car() {
        return ActivityNavCar.getInstance();
    }

    public static ActivityNavChat chat() {
        return ActivityNavChat.getInstance();
    }

    public static ActivityNavCommon common() {
        return ActivityNavCommon.getInstance();
    }

    public static ActivityNavDiscovery discovery() {
        return ActivityNavDiscovery.getInstance();
    }

    public static ActivityNavPublicAccount publicAccount() {
        return ActivityNavPublicAccount.getInstance();
    }

    /**
     * Opens the popup-message screen over the page; any page may ask for it.
     */
    public void startPopupWindow(Activity activity, PageInfo pageInfo) {
        start(activity, new Intent(activity, NotifyActivity.class), pageInfo);
    }

    protected void start(Activity activity, Intent intent, PageInfo pageInfo) {
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivity(intent);
    }

    protected void start(Context context, Intent intent, PageInfo pageInfo) {
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }
}
