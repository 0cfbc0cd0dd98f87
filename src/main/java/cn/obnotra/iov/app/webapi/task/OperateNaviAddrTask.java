package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

/**
 * Saves (add) or removes (delete) one of a car's navigation places: type 0 home, 1 company, 2 a
 * common place (removed by its id).
 */
public class OperateNaviAddrTask extends AppServerTask<SessionQueryParams, OperateNaviAddrTask.BodyJO, OperateNaviAddrTask.ResJO> {
    private final String mOperation;

    /** operation: "add" or "delete". */
    public OperateNaviAddrTask(String operation, BodyJO body, AppServerTaskCallback<SessionQueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, new SessionQueryParams(), body, callback);
        mOperation = operation;
    }

    @Override
    protected String getPath() {
        return "/car/navi/addr/" + mOperation;
    }

    public static class BodyJO {
        public String cid;
        public int type;
        /** add: 0 chosen on the map, 1 taken from the recommended places. */
        public int from;
        public long id;
        public NaviAddrInfo addr;
    }

    public static class ResJO extends AppServerResJO {
    }
}
