/*
 * A GET naming a group by gid with the session. The answer lists the user's cars in that group by
 * id, name and plate, along with the group's remind switch.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;

/**
 * The user's settings in a group: their cars added to it and whether its messages remind them.
 */
public class GetUserCarGroupMessageTask extends AppServerGetTask<GetUserCarGroupMessageTask.QueryParams, GetUserCarGroupMessageTask.ResJO> {

    public GetUserCarGroupMessageTask(QueryParams queryParams, AppServerGetTaskCallback<QueryParams, ResJO> callback) {
        super(queryParams, callback);
    }

    @Override
    protected String getPath() {
        return "/group/setting";
    }

    public static class QueryParams extends SessionQueryParams {
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * remind comes as the text "1" or "0", so it has to be compared with "1": both values are
         * non-empty strings.
         */
        public static class Result {
            public ArrayList<Cars> cars;
            /** "1" on, "0" off */
            public String remind;

            public static class Cars {
                public String cid;
                public String name;
                public String plate;
            }
        }
    }
}
