/*
 * Opens the public account list filtered by user and service type, passing both through
 * IntentExtra and handing the Intent with the PageInfo to the inherited start.
 */
package cn.obnotra.iov.app.sys.navi;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.publics.PublicForServiceActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

public class ActivityNavPublicAccount extends ActivityNav {
    private static final ActivityNavPublicAccount sInstance = new ActivityNavPublicAccount();

    public static ActivityNavPublicAccount getInstance() {
        return sInstance;
    }

    /** The public accounts of the service providers that give a service type. */
    public void startPublicForSevice(Context context, String userId, String serviceType, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublicForServiceActivity.class);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setServiceType(intent, serviceType);
        // Takes a Context rather than an Activity, and the inherited start receives it unchanged.
        start(context, intent, pageInfo);
    }
}
