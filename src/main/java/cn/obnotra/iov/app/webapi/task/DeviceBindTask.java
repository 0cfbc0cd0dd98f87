/*
 * A POST whose query holds only the session and whose body names the car and the device. On
 * success the server answers with the bound car, which DeviceBindTaskCallback caches.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * Binds a device (id din, serial number dsn) to one of the user's cars; answers the car.
 */
public class DeviceBindTask extends AppServerTask<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO> {

    public DeviceBindTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, queryParams, bodyJO, callback);
    }

    @Override
    protected String getPath() {
        return "/car/device/bind";
    }

    public static class QueryParams extends SessionQueryParams {
    }

    public static class BodyJO {
        public String cid;
        public String din;
        public String dsn;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * May be null even on success; DeviceBindTaskCallback checks it before saving.
         */
        public CarInfo result;
    }
}
