/*
 * Keeps one shared record, backed by the "new_function" preferences, of which new functions were
 * seen. initConfigs copies the stored entries into memory, clearing what was there, and until it
 * first runs the in-memory map is empty.
 */
package cn.obnotra.iov.app.config.newfunction;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Which new functions the user has already seen; initConfigs loads the stored flags.
 */
public class NewFunctionManager {
    private static NewFunctionManager sInstance;

    private final SharedPreferences mPrefs;
    private final Map<String, Boolean> mSeen = new HashMap<>();

    public static synchronized NewFunctionManager getInstance(Context context) {
        if (sInstance == null) {
            // Uses the application context so the long-lived instance holds no activity.
            sInstance = new NewFunctionManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private NewFunctionManager(Context context) {
        mPrefs = context.getSharedPreferences("new_function", Context.MODE_PRIVATE);
    }

    public void initConfigs() {
        mSeen.clear();
        for (Map.Entry<String, ?> e : mPrefs.getAll().entrySet()) {
            // Any stored value that is not Boolean true, e.g. the string "true", becomes false.
            mSeen.put(e.getKey(), Boolean.TRUE.equals(e.getValue()));
        }
    }
}
