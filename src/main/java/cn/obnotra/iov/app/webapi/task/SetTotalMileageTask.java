/*
 * A POST whose query holds only the session and whose body names the car and its new total, in
 * whole km like CarEventTask's mile.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * Sets a car's total mileage (km).
 */
public class SetTotalMileageTask extends AppServerTask<SetTotalMileageTask.QueryParams, SetTotalMileageTask.BodyJO, AppServerResJO> {

    public SetTotalMileageTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, queryParams, bodyJO, callback);
    }

    @Override
    protected String getPath() {
        return "/car/mileage";
    }

    public static class QueryParams extends SessionQueryParams {
    }

    public static class BodyJO {
        public String cid;
        /**
         * Whole km as an int: 12345.6 km has to be rounded to 12345 or 12346 before it is sent.
         */
        public int mile;
    }
}
