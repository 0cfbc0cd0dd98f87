/*
 * Fetches a car's latest condition check from /car/condition by the session ids and the car id.
 * The callback is typed with Result, which gives the score, the time of the check and one Item per
 * checked part.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

import java.util.ArrayList;

/**
 * The last condition check of one of the session user's cars.
 */
public class GetCarConditionDetailTask extends AppServerTask<GetCarConditionDetailTask.TaskParams, GetCarConditionDetailTask.ResJO, GetCarConditionDetailTask.ResJO.Result, Integer> {

    public GetCarConditionDetailTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, Integer> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/condition";
    }

    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String carId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Three items with state 1 give a score of 100 - 3 × 10 = 70.
         */
        public static class Result {
            /** 0..100, 100 less 10 per faulty item */
            public int score;
            /** ms */
            public long time;
            /**
             * Every checked part, whether normal or faulty.
             */
            public ArrayList<Item> items;
        }

        /**
         * One checked part; its state feeds into the score.
         */
        public static class Item {
            public String name;
            /** 0 normal, 1 fault */
            public int state;
            public String desc;
        }
    }
}
