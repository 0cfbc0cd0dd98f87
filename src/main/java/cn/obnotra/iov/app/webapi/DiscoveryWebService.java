package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class DiscoveryWebService {
    private static DiscoveryWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new DiscoveryWebService(context.getApplicationContext());
    }

    public static DiscoveryWebService getInstance() {
        return sInstance;
    }

    private DiscoveryWebService(Context context) {
        mContext = context;
    }
}
