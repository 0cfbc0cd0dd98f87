/*
 * Fetches a car as a CarEntity from /car/detail. mt asks for one module only, so a screen can
 * refresh, say, the mileage without loading the whole car.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.car.CarEntity;

/**
 * One of the session user's cars, whole or one module of it (mt).
 */
public class GetUserCarDetailTask extends AppServerTask<GetUserCarDetailTask.TaskParams, GetUserCarDetailTask.ResJO, CarEntity, Integer> {

    public GetUserCarDetailTask(boolean isAsync, AppServerTaskCallback<CarEntity, Integer> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/detail";
    }

    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String carId;
        /** null: the whole car; "1" break-rule fields, "2" mileage fields, "3" insurance and annual inspection fields. */
        public String mt;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The CarEntity the callback is typed with; when mt is set, only that module's fields are
         * expected.
         */
        public CarEntity result;
    }
}
