/*
 * Stateless singleton: each init call builds a fresh instance and drops the context.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class PublicWebService {
    private static PublicWebService sInstance;

    public static void init(Context context) {
        sInstance = new PublicWebService();
    }

    /**
     * Returns null before init.
     */
    public static PublicWebService getInstance() {
        return sInstance;
    }

    private PublicWebService() {
    }
}
