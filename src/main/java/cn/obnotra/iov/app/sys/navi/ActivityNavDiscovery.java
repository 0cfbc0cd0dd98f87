package cn.obnotra.iov.app.sys.navi;

import cn.obnotra.iov.app.sys.ActivityNav;

public class ActivityNavDiscovery extends ActivityNav {
    private static final ActivityNavDiscovery sInstance = new ActivityNavDiscovery();

    public static ActivityNavDiscovery getInstance() {
        return sInstance;
    }
}
