package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obnotra.iov.app.push.model.PushChannelInfo;

import com.google.gson.Gson;

import java.util.UUID;

public class SharedPreferencesUtils {
    private static final String PREFS = "kartor_settings";
    private static final String KEY_ENV_CONFIG = "key_env_config";
    private static final String KEY_APP_TOKEN = "key_app_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putEnvConfig(Context context, String envTypeName) {
        prefs(context).edit().putString(KEY_ENV_CONFIG, envTypeName).apply();
    }

    public static String getEnvConfig(Context context) {
        return prefs(context).getString(KEY_ENV_CONFIG, null);
    }

    /**
     * A token made once per install; the push channels use it as the alias.
     */
    public static synchronized String getAppToken(Context context) {
        String token = prefs(context).getString(KEY_APP_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_APP_TOKEN, token).apply();
        }
        return token;
    }

    public static void savePushInfo(Context context, String key, PushChannelInfo info) {
        prefs(context).edit().putString(key, new Gson().toJson(info)).apply();
    }

    public static PushChannelInfo getPushInfo(Context context, String key) {
        String json = prefs(context).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, PushChannelInfo.class);
    }
}
