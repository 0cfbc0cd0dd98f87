/*
 * Keeps one process-wide instance with no state and no calls. getInstance returns null until init
 * runs, and each init replaces the instance without using the context.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class ApplicationWebService {
    private static ApplicationWebService sInstance;

    public static void init(Context context) {
        sInstance = new ApplicationWebService();
    }

    public static ApplicationWebService getInstance() {
        return sInstance;
    }

    private ApplicationWebService() {
    }
}
