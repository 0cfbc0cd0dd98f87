/*
 * A GET naming a car by cid with the session. The answer splits the car's addresses into home,
 * company, common places and recommendations, all in the same NaviAddrInfo shape that
 * AddNaviAddrTask sends.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

import java.util.ArrayList;

/**
 * The car's navigation addresses: home, company (null when unset), the saved common places, the
 * places the server recommends, and how many common and recommended places to show at most.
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
            /**
             * These are the places AddNaviAddrTask can save with isRecommend 1 and their id.
             */
            public ArrayList<NaviAddrInfo> recommend;
            /**
             * Nothing in this class trims common or recommend to this cap; showing no more than
             * maxNum is left to the screen.
             */
            public int maxNum;
        }
    }
}
