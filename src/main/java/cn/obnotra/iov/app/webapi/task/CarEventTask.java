/*
 * A paged GET of one car's events. The query names the car, the page number and the page size. The
 * answer carries the open state, the mileage, the due targets and one page of events. Page0's
 * state field is for the screen alone.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.events.Constant;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.List;

/**
 * A page of a car's events (车账), newest first, with its targets (next insurance, annual inspection
 * and maintenance) and its total mileage. Targets and events come only once events are opened.
 */
public class CarEventTask extends AppServerGetTask<CarEventTask.QueryParams, CarEventTask.ResJO> {

    public CarEventTask(QueryParams queryParams, AppServerGetTaskCallback<QueryParams, ResJO> callback) {
        super(queryParams, callback);
    }

    @Override
    protected String getPath() {
        return "/car/event/list";
    }

    public static class QueryParams extends SessionQueryParams {
        public String cid;
        /** from 1 */
        public int page;
        /**
         * Events per page: with page 1 and size 20 the newest 20 events come back, and page 2
         * brings the next 20.
         */
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            /** Constant.OPEN_OK when events are opened */
            public int open;
            /** km */
            public int mile;
            public List<Page0> page0;
            public List<Event> event;
        }

        /**
         * mState is transient, so Java serialization skips it; it starts out null on every
         * response unless the screen sets it.
         */
        public static class Page0 {
            /** Constant.TYPE_ANNUAL_2, TYPE_INSURE_3 or TYPE_MAINTAIN_4 */
            public int type;
            /** when due: "yyyy/MM" (annual inspection), "yyyy/MM/dd" (insurance) or km (maintenance); blank if unknown */
            public String next;
            public int warn;
            /** kept by the screen */
            public transient Constant.targetState mState;
        }

        /**
         * time is in seconds, unlike the ms of the track tasks, so it must be multiplied by 1000
         * before use as a Java time, e.g. 1500 s becomes 1500000 ms.
         */
        public static class Event {
            public String eid;
            public int type;
            public int status;
            /** s */
            public int time;
            /** km */
            public double eventmile;
        }
    }
}
