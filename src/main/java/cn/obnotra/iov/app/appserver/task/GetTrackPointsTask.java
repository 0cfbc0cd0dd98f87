/*
 * Fetches a car's raw points between two times from /car/track/points. It selects by time rather
 * than by traceid, so a Track's start and end from the track list can be passed in to get that
 * track's path.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

import java.util.ArrayList;

/**
 * The points that a car reported from start to end (ms), oldest first.
 */
public class GetTrackPointsTask extends AppServerTask<GetTrackPointsTask.TaskParams, GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO> {

    public GetTrackPointsTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/track/points";
    }

    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String cid;
        public long start;
        public long end;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Oldest first, so joining the points in order gives the path.
         */
        public ArrayList<Point> result;

        /**
         * Where the car was at time, with its speed at that moment.
         */
        public static class Point {
            public double lat;
            public double lng;
            /** ms */
            public long time;
            /** km/h */
            public double speed;
        }
    }
}
