/*
 * A GET for statistics summed over a time window. The car is not named directly but through one of
 * its track ids. Like the points task, the query holds its own userId and sessionId, which the
 * caller must fill, since nothing takes them from the login.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * Statistics over all tracks, from start to end (ms), of the car that drove track traceid.
 */
public class GetMergeTrackStatiticsTask extends AppServerGetTask<GetMergeTrackStatiticsTask.QueryParams, GetMergeTrackStatiticsTask.ResJO> {

    public GetMergeTrackStatiticsTask(QueryParams queryParams, AppServerGetTaskCallback<QueryParams, ResJO> callback) {
        super(queryParams, callback);
    }

    @Override
    protected String getPath() {
        return "/car/track/merge/statistics";
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String traceid;
        /**
         * start and end are in ms, while the answer's duration is in s: a window of 3600000 ms can
         * hold at most 3600 s of driving.
         */
        public long start;
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /** tracks with points in the range */
            public int count;
            /** km, within each track */
            public double mile;
            /** s, driving time summed over the tracks */
            public long duration;
            /** km/h */
            public double avgspeed;
            /**
             * km/h, like avgspeed.
             */
            public double maxspeed;
            /** litres */
            public double fuel;
        }
    }
}
