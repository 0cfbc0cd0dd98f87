package cn.obnotra.iov.app.sys.navi;

import cn.obnotra.iov.app.sys.ActivityNav;

public class ActivityNavHome extends ActivityNav {
    private static final ActivityNavHome sInstance = new ActivityNavHome();

    public static ActivityNavHome getInstance() {
        return sInstance;
    }
}
