/*
 * Sends a car's changed fields to /car/update and, on a success answer, marks the local CarEntity
 * as matching the server. Callers use execute(params, car) so the task knows which car to clear.
 * Plain execute(params) still posts, but mCar stays null and getSuccess then clears nothing.
 * AppServerTask.deliverResponse picks the path from the answer code, so a failure code leaves the
 * car's flags raised.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;
import cn.obnotra.iov.app.car.CarEntity;

/**
 * Partial update of one of the session user's cars: params left null are not sent, and the server
 * keeps their stored values. On success the car's modify flags are lowered, as it now matches the
 * server.
 */
public class UpdateCarNewTask extends AppServerTask<UpdateCarNewTask.TaskParams, AppServerResJO, Void, AppServerResJO> {
    /**
     * Set only by the two-argument execute, before the request is queued, so it is in place when
     * the answer is delivered.
     */
    private CarEntity mCar;

    public UpdateCarNewTask(boolean isAsync, AppServerTaskCallback<Void, AppServerResJO> callback) {
        super(isAsync, callback);
    }

    public AppServerTaskHandle execute(TaskParams params, CarEntity car) {
        mCar = car;
        return execute(params);
    }

    @Override
    protected String getPath() {
        return "/car/update";
    }

    /**
     * Returns null because S is Void; clearing the flags is its only effect.
     */
    @Override
    protected Void getSuccess(AppServerResJO res) {
        if (mCar != null) {
            mCar.clearModifyFlags();
        }
        return null;
    }

    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String cid;
        public String opt;
        public String plate;
        public String owner;
        public String register;
        public String engine;
        public String vin;
        public String vfn;
        /** model id */
        public String tid;
        public String mile;
        public String name;
        public String insurance;
        public String insure;
        public String bxcity;
        public String bxcitycode;
        public String bxexpiretime;
        public String bxlasttime;
        public String gasno;
        public String din;
        public String dsn;
        public String mlast;
        public String mmile;
        public String lastmiletime;
        public String outline;
        public String icon;
        public String wzcode;
        public String wzname;
    }
}
