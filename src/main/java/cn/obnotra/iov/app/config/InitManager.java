/*
 * Keeps the Umeng key and push secret, read from the manifest, in one eagerly created object; both
 * are "" until init runs.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;

/**
 * The Umeng keys, read from the manifest's meta-data.
 */
public class InitManager {
    private static final InitManager sInstance = new InitManager();

    private String mUmengKey = "";
    private String mUmengPushAppSecret = "";

    public static InitManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mUmengKey = AppConfigs.metaData(context, "UMENG_APPKEY");
        mUmengPushAppSecret = AppConfigs.metaData(context, "UMENG_MESSAGE_SECRET");
    }

    /**
     * Returns the same value as getUmengKey, as both come from the UMENG_APPKEY entry.
     */
    public String getUmengPushAppKey() {
        return mUmengKey;
    }

    public String getUmengPushAppSecret() {
        return mUmengPushAppSecret;
    }

    public String getUmengKey() {
        return mUmengKey;
    }
}
