/*
 * A GET that sends the installed versionCode and reads back the newest version's code, name,
 * download url and description. Its query carries no user id or session.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * The newest version of the app, to compare with the installed one.
 */
public class CheckAppUpdateTask extends AppServerGetTask<CheckAppUpdateTask.QueryParams, CheckAppUpdateTask.ResJO> {

    public CheckAppUpdateTask(QueryParams queryParams, AppServerGetTaskCallback<QueryParams, ResJO> callback) {
        super(queryParams, callback);
    }

    @Override
    protected String getPath() {
        return "/common/app/version";
    }

    public static class QueryParams {
        /**
         * The installed build's number, e.g. from PackageInfo.versionCode.
         */
        public int versionCode;
    }

    public static class ResJO extends AppServerResJO {
        public Version result;

        public static class Version {
            /**
             * A greater code means a newer build: 12 against an installed 11 means an update is
             * there.
             */
            public int versionCode;
            public String versionName;
            public String url;
            public String desc;
        }
    }
}
