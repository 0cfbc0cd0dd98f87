package cn.obnotra.iov.app.service;

import android.content.Context;

public final class AppServerAccountService extends BaseAppServerService {

    private static AppServerAccountService sInstance;

    public static void init(Context context) {
        sInstance = new AppServerAccountService(context);
    }

    public static AppServerAccountService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    private AppServerAccountService(Context context) {
        super(context);
    }
}
