/*
 * A POST that adds a navigation address to one car. The car id and session go in the query; the
 * kind of address and the place itself go in the body.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

/**
 * Saves a place among the car's addresses: type 0 sets home, 1 sets company, 2 adds a common
 * place. isRecommend 1 says the place is the recommended one with addr.id, which the server then
 * recommends no more.
 */
public class AddNaviAddrTask extends AppServerTask<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO, AppServerResJO> {

    public AddNaviAddrTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, queryParams, bodyJO, callback);
    }

    @Override
    protected String getPath() {
        return "/car/navi/addr/add";
    }

    public static class QueryParams extends SessionQueryParams {
        /**
         * The car whose addresses change.
         */
        public String cid;
    }

    public static class BodyJO {
        /**
         * 0, 1 or 2 as the class comment gives; other values are sent unchecked.
         */
        public int type;
        public int isRecommend;
        public NaviAddrInfo addr;
    }
}
