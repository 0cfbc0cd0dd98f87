/*
 * Posts a license picture's url for a car to /car/license/upload. Unlike the contact and location
 * tasks, the caller builds the query parameters, which add nothing to the session ones, and the
 * answer is a bare AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * Hands an uploaded car license picture (its url) in for review of the car's license.
 */
public class UploadCarLicenseTask extends AppServerTask<UploadCarLicenseTask.QueryParams, UploadCarLicenseTask.BodyJO, AppServerResJO> {

    public UploadCarLicenseTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, queryParams, bodyJO, callback);
    }

    @Override
    protected String getPath() {
        return "/car/license/upload";
    }

    public static class QueryParams extends SessionQueryParams {
    }

    public static class BodyJO {
        public String cid;
        public String pic;
    }
}
