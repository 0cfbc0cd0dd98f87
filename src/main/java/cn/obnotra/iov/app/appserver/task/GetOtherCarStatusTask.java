/*
 * Fetches a group member's car status from /car/other/status. Result adds nothing to the Result of
 * GetUserCarHomeStatusTask, so a change there changes this answer too.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

/**
 * The live status of another member's car; both users must be in groupId.
 */
public class GetOtherCarStatusTask extends AppServerTask<GetOtherCarStatusTask.TaskParams, GetOtherCarStatusTask.ResJO, GetOtherCarStatusTask.ResJO.Result, Integer> {

    public GetOtherCarStatusTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, Integer> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/other/status";
    }

    /**
     * The same fields as the params of GetOtherCarDetailTask, so one set of ids can fill both
     * calls.
     */
    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String carId;
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Parsed into the own-car status fields: position, speed, heading, ignition and time.
         */
        public Result result;

        /** The same status as the user's own car has. */
        public static class Result extends GetUserCarHomeStatusTask.ResJO.Result {
        }
    }
}
