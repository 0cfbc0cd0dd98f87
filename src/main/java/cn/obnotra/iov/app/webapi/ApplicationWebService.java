package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class ApplicationWebService {
    private static ApplicationWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new ApplicationWebService(context.getApplicationContext());
    }

    public static ApplicationWebService getInstance() {
        return sInstance;
    }

    private ApplicationWebService(Context context) {
        mContext = context;
    }
}
