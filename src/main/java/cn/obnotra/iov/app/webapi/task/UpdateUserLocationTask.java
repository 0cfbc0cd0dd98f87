/*
 * Posts one position report to /user/location/update with fresh session query parameters. The
 * caller fills every BodyJO field, because a field left unset is sent as zero, and the answer has
 * only the common AppServerResJO fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * The user's last position: time (ms), bd09ll point and heading.
 */
public class UpdateUserLocationTask extends AppServerTask<SessionQueryParams, UpdateUserLocationTask.BodyJO, UpdateUserLocationTask.ResJO> {

    public UpdateUserLocationTask(BodyJO body, AppServerTaskCallback<SessionQueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, new SessionQueryParams(), body, callback);
    }

    @Override
    protected String getPath() {
        return "/user/location/update";
    }

    public static class BodyJO {
        public long time;
        public double lat;
        public double lng;
        public float direction;
    }

    public static class ResJO extends AppServerResJO {
    }
}
