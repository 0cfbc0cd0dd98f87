/*
 * Fetches one page of a car's tracks from /car/track/list. The callback is typed with the whole
 * ResJO, whose total lets a caller tell how many pages remain.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

import java.util.ArrayList;

/**
 * The tracks of one of the session user's cars that began on the day from start (all when start is 0),
 * paged (page from 1, size per page) and sorted (sort 0 newest first, 1 oldest first).
 */
public class GetTrackListTask extends AppServerTask<GetTrackListTask.TaskParams, GetTrackListTask.ResJO, GetTrackListTask.ResJO, GetTrackListTask.ResJO> {

    public GetTrackListTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/track/list";
    }

    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String cid;
        public long start;
        public int page;
        /**
         * With size 20, page 3 holds tracks 41 to 60 in the chosen order, and a total of 45 means
         * 3 pages.
         */
        public int size;
        public int sort;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /** tracks in the range in all */
            public int total;
            public ArrayList<Track> list;
        }

        public static class Track {
            public String traceid;
            /** ms */
            public long start;
            /**
             * In ms, like start; end minus start is how long the track lasted.
             */
            public long end;
            /** km, summed over the points */
            public double mile;
            /**
             * (slat, slng) is where the track began and (elat, elng) is where it ended.
             */
            public double slat;
            public double slng;
            public double elat;
            public double elng;
        }
    }
}
