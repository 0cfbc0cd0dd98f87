/*
 * Though it changes membership, it is sent as a GET. Its query carries the session and the group
 * id, and its answer is the plain server result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * The user leaves a group, with their cars; its owner may leave only as its last member.
 */
public class DeleteUserGroupsTask extends AppServerGetTask<DeleteUserGroupsTask.QueryParams, AppServerResJO> {

    public DeleteUserGroupsTask(QueryParams queryParams, AppServerGetTaskCallback<QueryParams, AppServerResJO> callback) {
        super(queryParams, callback);
    }

    @Override
    protected String getPath() {
        return "/group/exit";
    }

    public static class QueryParams extends SessionQueryParams {
        /**
         * The group to leave.
         */
        public String gid;
    }
}
