/*
 * Fetches a page of a car's break-rule records from /car/breakrule/list. The callback is typed
 * with Result and the raw ResJO, and Result gives the page's records along with the totals still
 * open.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

import java.util.ArrayList;

/**
 * One page (10 records, pages from 1) of a car's break-rule records, newest first.
 */
public class QueryCarBreakRuleTask extends AppServerTask<QueryCarBreakRuleTask.TaskParams, QueryCarBreakRuleTask.ResJO, QueryCarBreakRuleTask.ResJO.Result, QueryCarBreakRuleTask.ResJO> {

    public QueryCarBreakRuleTask(boolean isAsync, AppServerTaskCallback<ResJO.Result, ResJO> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/breakrule/list";
    }

    public static class TaskParams {
        public String userId;
        public String sessionId;
        public String cid;
        /**
         * A page holds 10 records, so page 2 gives records 11 to 20, and a total of 25 means 3
         * pages.
         */
        public int page;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /** records of the car in all */
            public int total;
            public int page;
            /** sum of the fines of the records not yet handled */
            public int fines;
            /** sum of the points of the records not yet handled */
            public int points;
            public ArrayList<Record> list;
        }

        public static class Record {
            public String id;
            /** ms */
            public long time;
            public String address;
            public String reason;
            /**
             * Counts toward Result's fines only while handled is not 1: two open records fined 200
             * and 100 give fines of 300.
             */
            public int fine;
            /**
             * Counts toward Result's points by the same rule as fine.
             */
            public int point;
            /** 1 handled */
            public int handled;
        }
    }
}
