/*
 * Sends per-user reports to the app server. Each method fills a task body, wraps it with the
 * caller's callback and hands it to the shared Volley manager, passing isAsync along. init must
 * run first, since getInstance is null until then. init keeps the application context, which
 * reportAppInfo reads the package and preferences from.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReportAppInfoTask;
import cn.obnotra.iov.app.webapi.task.SessionQueryParams;
import cn.obnotra.iov.app.webapi.task.UpdateUserLocationTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

public class UserWebService {
    private static UserWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        // The application context outlives any activity, so keeping it in the static singleton
        // holds no screen in memory.
        sInstance = new UserWebService(context.getApplicationContext());
    }

    public static UserWebService getInstance() {
        return sInstance;
    }

    private UserWebService(Context context) {
        mContext = context;
    }

    /** Reports the app's version, the device and the install's token for the logged-in user. */
    public void reportAppInfo(boolean isAsync,
            MyAppServerTaskCallback<SessionQueryParams, ReportAppInfoTask.BodyJO, ReportAppInfoTask.ResJO> callback) {
        ReportAppInfoTask.BodyJO body = new ReportAppInfoTask.BodyJO();
        try {
            // Flag 0 asks for no extra package data; only the version fields are read.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            body.appVersion = info.versionName;
            body.versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be read, the name becomes empty and versionCode stays 0, and
            // the report still goes out.
            body.appVersion = "";
        }
        body.osVersion = "Android " + Build.VERSION.RELEASE;
        body.model = Build.MANUFACTURER + " " + Build.MODEL;
        body.appToken = SharedPreferencesUtils.getAppToken(mContext);
        VolleyRequestManager.getInstance().execute(isAsync, new ReportAppInfoTask(body, callback), null);
    }

    public void updateUserLocation(boolean isAsync, long time, double lat, double lng, float direction,
            MyAppServerTaskCallback<SessionQueryParams, UpdateUserLocationTask.BodyJO, UpdateUserLocationTask.ResJO> callback) {
        UpdateUserLocationTask.BodyJO body = new UpdateUserLocationTask.BodyJO();
        body.time = time;
        body.lat = lat;
        body.lng = lng;
        body.direction = direction;
        VolleyRequestManager.getInstance().execute(isAsync, new UpdateUserLocationTask(body, callback), null);
    }
}
