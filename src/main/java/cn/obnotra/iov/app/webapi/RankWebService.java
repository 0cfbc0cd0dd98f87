/*
 * Stateless singleton built by init.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class RankWebService {
    private static RankWebService sInstance;

    /**
     * A second call replaces the instance; before the first call, getInstance returns null.
     */
    public static void init(Context context) {
        sInstance = new RankWebService();
    }

    public static RankWebService getInstance() {
        return sInstance;
    }

    private RankWebService() {
    }
}
