package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class KPlayWebService {
    private static KPlayWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new KPlayWebService(context.getApplicationContext());
    }

    public static KPlayWebService getInstance() {
        return sInstance;
    }

    private KPlayWebService(Context context) {
        mContext = context;
    }
}
