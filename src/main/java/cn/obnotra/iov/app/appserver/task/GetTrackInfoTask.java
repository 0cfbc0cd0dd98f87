/*
 * Fetches one track's totals from /car/track/info by traceid, optionally cut to a time window. The
 * callback is typed with the whole ResJO on both sides.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

/**
 * Statistics of one track, over its points from start to end (ms; 0 for no bound).
 */
public class GetTrackInfoTask extends AppServerTask<GetTrackInfoTask.TaskParams, GetTrackInfoTask.ResJO, GetTrackInfoTask.ResJO, GetTrackInfoTask.ResJO> {

    public GetTrackInfoTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/track/info";
    }

    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String traceid;
        /**
         * With start 0 and end 0 the whole track counts; start 60000 with end 0 counts only the
         * points from 60000 ms on.
         */
        public long start;
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String traceid;
            /** km */
            public double mile;
            /** s */
            public long duration;
            /** km/h */
            public double avgspeed;
            /**
             * In km/h, like avgspeed.
             */
            public double maxspeed;
            /** litres */
            public double fuel;
        }
    }
}
