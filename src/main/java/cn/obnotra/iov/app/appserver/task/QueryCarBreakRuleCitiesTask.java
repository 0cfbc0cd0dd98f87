/*
 * Fetches from /car/breakrule/cities the provinces and cities whose break-rule records can be
 * queried. The task takes Void params, and the callback is typed with the province list and the
 * raw ResJO.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTask;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.car.BreakRulesProvinceBean;

import java.util.ArrayList;

/**
 * The provinces, with their cities, whose break-rule records can be queried. Takes no params.
 */
public class QueryCarBreakRuleCitiesTask extends AppServerTask<Void, QueryCarBreakRuleCitiesTask.ResJO, ArrayList<BreakRulesProvinceBean>, QueryCarBreakRuleCitiesTask.ResJO> {

    public QueryCarBreakRuleCitiesTask(boolean isAsync, AppServerTaskCallback<ArrayList<BreakRulesProvinceBean>, ResJO> callback) {
        super(isAsync, callback);
    }

    @Override
    protected String getPath() {
        return "/car/breakrule/cities";
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Each BreakRulesProvinceBean holds the cities of its province.
         */
        public ArrayList<BreakRulesProvinceBean> result;
    }
}
