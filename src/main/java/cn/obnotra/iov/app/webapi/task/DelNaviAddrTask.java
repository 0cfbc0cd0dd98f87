/*
 * A POST with no body: the car, the address id and its kind all travel as query params, along with
 * the session.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * Deletes the car's address id: type 0 home, 1 company, 2 a common place.
 */
public class DelNaviAddrTask extends AppServerTask<DelNaviAddrTask.QueryParams, Void, AppServerResJO> {

    public DelNaviAddrTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        // A null body matches the Void body type.
        super(Method.POST, queryParams, null, callback);
    }

    @Override
    protected String getPath() {
        return "/car/navi/addr/delete";
    }

    public static class QueryParams extends SessionQueryParams {
        public String cid;
        public long id;
        /**
         * Same codes as AddNaviAddrTask's type.
         */
        public int type;
    }
}
