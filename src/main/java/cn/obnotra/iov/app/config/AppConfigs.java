/*
 * Reads build settings once and keeps them in one shared object. init builds that object, reading
 * each key from the application's manifest meta-data, and getInstance returns it, or null if init
 * has not run. metaData is also what InitManager and ProductConfigs read their keys through.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The build's keys and names, read from the manifest's meta-data; a key the manifest lacks is "".
 */
public class AppConfigs {
    private static AppConfigs sInstance;

    private final String mTempFileProviderAuthorities;
    private final String mMiPushAppId;
    private final String mMiPushAppKey;
    private final String mXunFeiVoiceCloudAppId;

    public static void init(Context context) {
        // Calling again replaces the shared object, so a later call rereads the manifest.
        sInstance = new AppConfigs(context);
    }

    public static AppConfigs getInstance() {
        return sInstance;
    }

    private AppConfigs(Context context) {
        // Derived from the package name, so a package a.b gives a.b.tempfileprovider.
        mTempFileProviderAuthorities = context.getPackageName() + ".tempfileprovider";
        mMiPushAppId = metaData(context, "MIPUSH_APP_ID");
        mMiPushAppKey = metaData(context, "MIPUSH_APP_KEY");
        mXunFeiVoiceCloudAppId = metaData(context, "XUNFEI_APP_ID");
    }

    static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            Object value = bundle == null ? null : bundle.get(key);
            // Bundle values keep their type, e.g. a numeric meta-data value arrives as an Integer,
            // so String.valueOf turns it back into text such as "123".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getTempFileProviderAuthorities() {
        return mTempFileProviderAuthorities;
    }

    public String getMiPushAppId() {
        return mMiPushAppId;
    }

    public String getMiPushAppKey() {
        return mMiPushAppKey;
    }

    public String getXunFeiVoiceCloudAppId() {
        return mXunFeiVoiceCloudAppId;
    }
}
