package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class PublicHelperWebService {
    private static PublicHelperWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new PublicHelperWebService(context.getApplicationContext());
    }

    public static PublicHelperWebService getInstance() {
        return sInstance;
    }

    private PublicHelperWebService(Context context) {
        mContext = context;
    }
}
