package cn.obnotra.iov.app.service;

import android.content.Context;

public final class AppServerChatService extends BaseAppServerService {

    private static AppServerChatService sInstance;

    public static void init(Context context) {
        sInstance = new AppServerChatService(context);
    }

    public static AppServerChatService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    private AppServerChatService(Context context) {
        super(context);
    }
}
