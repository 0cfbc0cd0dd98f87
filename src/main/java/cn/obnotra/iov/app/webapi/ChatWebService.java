/*
 * Holds a process-wide instance with no state and no calls; it is null until init runs, and init
 * ignores its context.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class ChatWebService {
    private static ChatWebService sInstance;

    public static void init(Context context) {
        sInstance = new ChatWebService();
    }

    public static ChatWebService getInstance() {
        return sInstance;
    }

    private ChatWebService() {
    }
}
