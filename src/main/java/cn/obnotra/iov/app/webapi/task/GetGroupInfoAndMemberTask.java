/*
 * A GET naming a group by gid with the session. The answer is the app's own GroupInfo content
 * type, which GetGroupInfoAndMemberTaskCallback stores together with its cars.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * A group the user is in, with its members and the cars added to it.
 */
public class GetGroupInfoAndMemberTask extends AppServerGetTask<GetGroupInfoAndMemberTask.QueryParams, GetGroupInfoAndMemberTask.ResJO> {

    public GetGroupInfoAndMemberTask(QueryParams queryParams, AppServerGetTaskCallback<QueryParams, ResJO> callback) {
        super(queryParams, callback);
    }

    @Override
    protected String getPath() {
        return "/group/info";
    }

    public static class QueryParams extends SessionQueryParams {
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The data-content GroupInfo, not the one nested in GetGroupDetailTask. It is null when
         * the server sends no group.
         */
        public GroupInfo result;
    }
}
