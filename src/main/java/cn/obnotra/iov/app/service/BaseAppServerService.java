package cn.obnotra.iov.app.service;

import android.content.Context;

import cn.obnotra.iov.app.sys.AppHelper;

public abstract class BaseAppServerService {
    protected final Context mContext;

    protected BaseAppServerService(Context context) {
        mContext = context.getApplicationContext();
    }

    protected String getUserId() {
        return AppHelper.getInstance().getAccountData().getUserId();
    }

    protected String getSessionId() {
        return AppHelper.getInstance().getAccountData().getSessionId();
    }
}
