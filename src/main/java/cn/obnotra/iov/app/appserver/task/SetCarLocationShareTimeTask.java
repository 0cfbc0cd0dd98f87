/*
 * Starts or stops sharing a car's position in group gid through /group/car/share. The answer
 * carries no data, so the callback is typed with Void and the plain AppServerResJO.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

/**
 * Shares the position of one of the user's cars in a group for time seconds from now; 0 stops it.
 */
public class SetCarLocationShareTimeTask extends AppServerTask<SetCarLocationShareTimeTask.TaskParams, AppServerResJO, Void, AppServerResJO> {

    public SetCarLocationShareTimeTask(boolean isAsync, AppServerTaskCallback<Void, AppServerResJO> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/group/car/share";
    }

    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String gid;
        public String cid;
        /**
         * Seconds from now, not a time of day: 3600 shares the position for an hour.
         */
        public long time;
    }
}
