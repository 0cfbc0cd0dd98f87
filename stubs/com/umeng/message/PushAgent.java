package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK: its service can't be reached from here, so registration
 * answers with the failure callback, as the SDK does when it can't reach its server.
 */
public class PushAgent {
    public static final String ERROR_CODE = "-1";
    public static final String ERROR_MSG = "push service unreachable";
    private static PushAgent sInstance;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void setAppkeyAndSecret(String appKey, String secret) {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure(ERROR_CODE, ERROR_MSG);
    }

    public void addExclusiveAlias(String alias, String type, UTrack.ICallBack callback) {
        // Always reports failure, where the SDK sets the alias on its server.
        callback.onMessage(false, ERROR_MSG);
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
    }

    public void onAppStart() {
    }
}
