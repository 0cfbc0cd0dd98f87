/*
 * Keeps a process-wide instance that has no state and no calls; getInstance gives null until init,
 * and init ignores its context.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class DiscoveryWebService {
    private static DiscoveryWebService sInstance;

    public static void init(Context context) {
        sInstance = new DiscoveryWebService();
    }

    public static DiscoveryWebService getInstance() {
        return sInstance;
    }

    private DiscoveryWebService() {
    }
}
