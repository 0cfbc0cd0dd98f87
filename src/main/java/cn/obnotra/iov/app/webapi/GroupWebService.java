package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class GroupWebService {
    private static GroupWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new GroupWebService(context.getApplicationContext());
    }

    public static GroupWebService getInstance() {
        return sInstance;
    }

    private GroupWebService(Context context) {
        mContext = context;
    }
}
