package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class PublicWebService {
    private static PublicWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new PublicWebService(context.getApplicationContext());
    }

    public static PublicWebService getInstance() {
        return sInstance;
    }

    private PublicWebService(Context context) {
        mContext = context;
    }
}
