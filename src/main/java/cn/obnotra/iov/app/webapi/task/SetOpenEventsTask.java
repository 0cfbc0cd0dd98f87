/*
 * A POST whose query holds only the session and whose body names the car by cid. The answer is the
 * plain server result; the open state is read back through CarEventTask's open field.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * Opens the events (车账) of a car whose mileage, maintenance, register and insure dates are set.
 */
public class SetOpenEventsTask extends AppServerTask<SetOpenEventsTask.QueryParams, SetOpenEventsTask.BodyJO, AppServerResJO> {

    public SetOpenEventsTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, queryParams, bodyJO, callback);
    }

    @Override
    protected String getPath() {
        return "/car/event/open";
    }

    public static class QueryParams extends SessionQueryParams {
    }

    public static class BodyJO {
        /**
         * The car whose events are to be opened.
         */
        public String cid;
    }
}
