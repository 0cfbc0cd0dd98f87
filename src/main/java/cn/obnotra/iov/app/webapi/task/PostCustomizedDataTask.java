/*
 * A POST whose session query is built inside the constructor, so it carries whoever is logged in
 * at that moment. The body names the app's channel and package.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * Tells the server which organisation's build of the app the user runs.
 */
public class PostCustomizedDataTask extends AppServerTask<SessionQueryParams, PostCustomizedDataTask.BodyJO, PostCustomizedDataTask.ResJO> {

    public PostCustomizedDataTask(BodyJO body, AppServerTaskCallback<SessionQueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, new SessionQueryParams(), body, callback);
    }

    @Override
    protected String getPath() {
        return "/common/customized/data";
    }

    public static class BodyJO {
        public String channel;
        /**
         * The installed package's name, e.g. from Context.getPackageName().
         */
        public String packageName;
    }

    /**
     * Carries nothing beyond the common status fields.
     */
    public static class ResJO extends AppServerResJO {
    }
}
