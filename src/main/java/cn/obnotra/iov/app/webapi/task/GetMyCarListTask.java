/*
 * A GET with only the session as its query. The answer is the list of the user's own cars, which
 * GetMyCarListTaskCallback saves to the car cache.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;

/**
 * The user's own cars.
 */
public class GetMyCarListTask extends AppServerGetTask<GetMyCarListTask.QueryParams, GetMyCarListTask.ResJO> {

    public GetMyCarListTask(QueryParams queryParams, AppServerGetTaskCallback<QueryParams, ResJO> callback) {
        super(queryParams, callback);
    }

    @Override
    protected String getPath() {
        return "/car/my/list";
    }

    /**
     * Adds no fields; the session alone picks the user.
     */
    public static class QueryParams extends SessionQueryParams {
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Null when the server sends none, and the callback then saves nothing.
         */
        public ArrayList<CarInfo> result;
    }
}
