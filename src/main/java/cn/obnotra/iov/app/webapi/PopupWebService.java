package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class PopupWebService {
    private static PopupWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new PopupWebService(context.getApplicationContext());
    }

    public static PopupWebService getInstance() {
        return sInstance;
    }

    private PopupWebService(Context context) {
        mContext = context;
    }
}
