/*
 * Fetches the last reported position and motion of a car from /car/home/status. The Result of
 * GetOtherCarStatusTask extends this one unchanged, so both answers parse into the same fields.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

/**
 * The live status of one of the session user's cars.
 */
public class GetUserCarHomeStatusTask extends AppServerTask<GetUserCarHomeStatusTask.TaskParams, GetUserCarHomeStatusTask.ResJO, GetUserCarHomeStatusTask.ResJO.Result, Integer> {

    public GetUserCarHomeStatusTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, Integer> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/home/status";
    }

    /**
     * The same three ids that GetUserCarHomeDetailTask takes, so the two home calls can be filled
     * alike.
     */
    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String carId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /** The last position the car reported. */
        public static class Result {
            /**
             * Latitude and, on the next line, longitude of the last report.
             */
            public double lat;
            public double lng;
            /** km/h */
            public double speed;
            /** heading in degrees */
            public double head;
            /** 1 ignition on */
            public int acc;
            /** ms */
            public long time;
        }
    }
}
