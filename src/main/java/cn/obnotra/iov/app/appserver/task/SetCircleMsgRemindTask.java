/*
 * Posts the session user's reminder setting for one group to /group/remind; AppServerTask sends
 * TaskParams as the JSON body. On success the callback gets null, because S is Void, and on
 * failure it gets the whole answer.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

/**
 * Turns the user's message reminders of a group on (1) or off (0).
 */
public class SetCircleMsgRemindTask extends AppServerTask<SetCircleMsgRemindTask.TaskParams, AppServerResJO, Void, AppServerResJO> {

    public SetCircleMsgRemindTask(boolean isAsync, AppServerTaskCallback<Void, AppServerResJO> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/group/remind";
    }

    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String gid;
        public int remind;
    }
}
