package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class RankWebService {
    private static RankWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new RankWebService(context.getApplicationContext());
    }

    public static RankWebService getInstance() {
        return sInstance;
    }

    private RankWebService(Context context) {
        mContext = context;
    }
}
