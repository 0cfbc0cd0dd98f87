package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class CarWebService {
    private static CarWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new CarWebService(context.getApplicationContext());
    }

    public static CarWebService getInstance() {
        return sInstance;
    }

    private CarWebService(Context context) {
        mContext = context;
    }
}
