/*
 * A POST whose session comes from the login at construction. UserWebService.reportAppInfo fills
 * its body from the package, the OS build and stored preferences.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * Tells the server which app and device the user runs.
 */
public class ReportAppInfoTask extends AppServerTask<SessionQueryParams, ReportAppInfoTask.BodyJO, ReportAppInfoTask.ResJO> {

    public ReportAppInfoTask(BodyJO body, AppServerTaskCallback<SessionQueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, new SessionQueryParams(), body, callback);
    }

    @Override
    protected String getPath() {
        return "/user/appinfo/report";
    }

    public static class BodyJO {
        /**
         * The versionName, or empty when the package could not be read; versionCode is then 0.
         */
        public String appVersion;
        public int versionCode;
        public String osVersion;
        /**
         * Manufacturer and model, joined by a space.
         */
        public String model;
        public String appToken;
    }

    public static class ResJO extends AppServerResJO {
    }
}
