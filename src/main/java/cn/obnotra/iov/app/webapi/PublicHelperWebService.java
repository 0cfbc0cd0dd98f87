/*
 * Stateless singleton: init creates the instance and ignores the context it is given.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class PublicHelperWebService {
    private static PublicHelperWebService sInstance;

    public static void init(Context context) {
        sInstance = new PublicHelperWebService();
    }

    /**
     * Returns null until init has run.
     */
    public static PublicHelperWebService getInstance() {
        return sInstance;
    }

    private PublicHelperWebService() {
    }
}
