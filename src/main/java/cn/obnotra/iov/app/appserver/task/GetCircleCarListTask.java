/*
 * Fetches the live positions shared in group gid from /group/car/positions. The callback is typed
 * with the whole ResJO on both sides, so a caller reads result itself.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

import java.util.List;

/**
 * The positions of the cars whose owners share them in a group (circle) now.
 */
public class GetCircleCarListTask extends AppServerTask<GetCircleCarListTask.TaskParams, GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO> {

    public GetCircleCarListTask(boolean isAsync, AppServerTaskCallback<ResJO, ResJO> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/group/car/positions";
    }

    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public List<CarInfo> result;

        /**
         * One shared car: its id, where it is and which way it faces.
         */
        public static class CarInfo {
            public String cid;
            /** WGS84 */
            public double lat;
            /**
             * Longitude, in WGS84 like lat.
             */
            public double lng;
            /** degrees */
            public double head;
        }
    }
}
