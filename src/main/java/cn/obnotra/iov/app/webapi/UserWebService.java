package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class UserWebService {
    private static UserWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new UserWebService(context.getApplicationContext());
    }

    public static UserWebService getInstance() {
        return sInstance;
    }

    private UserWebService(Context context) {
        mContext = context;
    }
}
