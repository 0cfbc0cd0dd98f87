package cn.obnotra.iov.app.sys.navi;

import cn.obnotra.iov.app.sys.ActivityNav;

public class ActivityNavPublicAccount extends ActivityNav {
    private static final ActivityNavPublicAccount sInstance = new ActivityNavPublicAccount();

    public static ActivityNavPublicAccount getInstance() {
        return sInstance;
    }
}
