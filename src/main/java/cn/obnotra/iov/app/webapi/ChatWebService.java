package cn.obnotra.iov.app.webapi;

import android.content.Context;

public class ChatWebService {
    private static ChatWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new ChatWebService(context.getApplicationContext());
    }

    public static ChatWebService getInstance() {
        return sInstance;
    }

    private ChatWebService(Context context) {
        mContext = context;
    }
}
