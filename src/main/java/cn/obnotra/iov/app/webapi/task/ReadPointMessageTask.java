/*
 * A POST that takes its session from the current login when it is built and sends a list of
 * message ids in its body. The answer carries only the common status.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.List;

/**
 * Marks the user's popup messages read on the server.
 */
public class ReadPointMessageTask extends AppServerTask<SessionQueryParams, ReadPointMessageTask.BodyJO, ReadPointMessageTask.ResJO> {

    public ReadPointMessageTask(BodyJO body, AppServerTaskCallback<SessionQueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, new SessionQueryParams(), body, callback);
    }

    @Override
    protected String getPath() {
        return "/popup/message/read";
    }

    public static class BodyJO {
        /**
         * Several ids go in one call, so marking a batch read needs no loop.
         */
        public List<String> msgIds;
    }

    public static class ResJO extends AppServerResJO {
    }
}
