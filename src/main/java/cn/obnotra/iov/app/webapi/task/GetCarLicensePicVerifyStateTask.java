/*
 * A GET for one car, named by cid with the session, whose answer holds a single state code for the
 * review of its license picture.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * The review state of the car license picture last handed in for a car.
 */
public class GetCarLicensePicVerifyStateTask extends AppServerGetTask<GetCarLicensePicVerifyStateTask.QueryParams, GetCarLicensePicVerifyStateTask.ResJO> {

    public GetCarLicensePicVerifyStateTask(QueryParams queryParams, AppServerGetTaskCallback<QueryParams, ResJO> callback) {
        super(queryParams, callback);
    }

    @Override
    protected String getPath() {
        return "/car/license/state";
    }

    public static class QueryParams extends SessionQueryParams {
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Only 0 and 1 are given a meaning. The field keeps the server's key spelling, underscores
         * included.
         */
        public static class Result {
            /** 0 none handed in, 1 under review */
            public int license_verify_state;
        }
    }
}
