/*
 * Fetches a group member's car from /car/other/detail. Its Result extends the own-car home detail
 * with the owner's uid, so code that reads a GetUserCarHomeDetailTask result also reads this one.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

/**
 * What a group member may see of another member's car; both users must be in groupId.
 */
public class GetOtherCarDetailTask extends AppServerTask<GetOtherCarDetailTask.TaskParams, GetOtherCarDetailTask.ResJO, GetOtherCarDetailTask.ResJO.Result, Integer> {

    public GetOtherCarDetailTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, Integer> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/other/detail";
    }

    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String carId;
        /**
         * carId is the other member's car, while userId and sessionId stay the caller's own.
         */
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /** The home detail of the car, and its owner. */
        public static class Result extends GetUserCarHomeDetailTask.ResJO.Result {
            /** The owner's user id. */
            public String uid;
        }
    }
}
