/*
 * A GET for every point a car logged in a time window, merged across its tracks. Its query does
 * not extend SessionQueryParams: userId and sessionId are plain fields that start null, so the
 * caller must fill them.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;

/**
 * The points of all a car's tracks from start to end (ms), oldest first, each naming its track.
 */
public class GetMergeTrackPointsTask extends AppServerGetTask<GetMergeTrackPointsTask.QueryParams, GetMergeTrackPointsTask.ResJO> {

    public GetMergeTrackPointsTask(QueryParams queryParams, AppServerGetTaskCallback<QueryParams, ResJO> callback) {
        super(queryParams, callback);
    }

    @Override
    protected String getPath() {
        return "/car/track/merge/points";
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        /**
         * ms since the epoch, like each point's time: a one-day window has end minus start =
         * 86400000.
         */
        public long start;
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<Point> result;

        /**
         * traceid ties each point to its track, so the list can be split back into tracks by it.
         */
        public static class Point {
            public String traceid;
            public double lat;
            public double lng;
            /** ms */
            public long time;
            /** km/h */
            public double speed;
        }
    }
}
