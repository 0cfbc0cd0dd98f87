package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

import java.util.ArrayList;

/**
 * A car's navigation places: home, company, the saved common places, the places it often goes to,
 * and how many of the last two a list shows.
 */
public class GetNaviAddrListTask extends AppServerGetTask<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO> {

    public GetNaviAddrListTask(QueryParams queryParams, AppServerGetTaskCallback<QueryParams, ResJO> callback) {
        super(queryParams, callback);
    }

    @Override
    protected String getPath() {
        return "/car/navi/addr/list";
    }

    public static class QueryParams extends SessionQueryParams {
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public NaviAddrInfo home;
            public NaviAddrInfo company;
            public ArrayList<NaviAddrInfo> common;
            public ArrayList<NaviAddrInfo> recommend;
            public int maxNum;
        }
    }
}
