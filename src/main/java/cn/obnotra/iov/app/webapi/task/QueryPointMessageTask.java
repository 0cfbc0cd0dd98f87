/*
 * A GET with only the session as its query, which the caller supplies. The answer is the list of
 * unread popup messages.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.data.PopupMessage;

import java.util.ArrayList;

/**
 * The user's popup messages that he has not read yet.
 */
public class QueryPointMessageTask extends AppServerGetTask<SessionQueryParams, QueryPointMessageTask.ResJO> {

    public QueryPointMessageTask(SessionQueryParams queryParams, AppServerGetTaskCallback<SessionQueryParams, ResJO> callback) {
        // The params hold the ids copied when they were built, so an object made before a login or
        // logout still names the earlier user.
        super(queryParams, callback);
    }

    @Override
    protected String getPath() {
        return "/popup/message/list";
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<PopupMessage> result;
    }
}
