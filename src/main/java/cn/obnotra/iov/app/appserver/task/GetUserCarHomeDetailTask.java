/*
 * Fetches the home screen's summary of a car from /car/home/detail. Result is also the base of the
 * Result of GetOtherCarDetailTask, so a field added here appears in the other member's answer as
 * well.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

/**
 * What the home screen shows of one of the session user's cars.
 */
public class GetUserCarHomeDetailTask extends AppServerTask<GetUserCarHomeDetailTask.TaskParams, GetUserCarHomeDetailTask.ResJO, GetUserCarHomeDetailTask.ResJO.Result, Integer> {

    public GetUserCarHomeDetailTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, Integer> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/home/detail";
    }

    /**
     * The session ids and the car, as every own-car task here takes them.
     */
    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String carId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String cid;
            public String name;
            public String plate;
            public String model;
            /**
             * The mileage arrives as text, not as a number.
             */
            public String mile;
            /** 1 when the car's device is online. */
            public int online;
        }
    }
}
