/*
 * Keeps a single process-wide instance with no state and no calls; getInstance returns null until
 * init, which ignores its context.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class KPlayWebService {
    private static KPlayWebService sInstance;

    public static void init(Context context) {
        sInstance = new KPlayWebService();
    }

    public static KPlayWebService getInstance() {
        return sInstance;
    }

    private KPlayWebService() {
    }
}
