package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
import cn.obnotra.iov.app.webapi.task.OperateNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.SessionQueryParams;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

public class CarWebService {
    private static CarWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        sInstance = new CarWebService(context.getApplicationContext());
    }

    public static CarWebService getInstance() {
        return sInstance;
    }

    private CarWebService(Context context) {
        mContext = context;
    }

    public void getNaviAddrList(boolean isAsync, String cid,
            MyAppServerGetTaskCallback<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO> callback) {
        GetNaviAddrListTask.QueryParams params = new GetNaviAddrListTask.QueryParams();
        params.cid = cid;
        VolleyRequestManager.getInstance().execute(isAsync, new GetNaviAddrListTask(params, callback), null);
    }

    /** type 0 home, 1 company, 2 a common place; from 0 the map, 1 the recommended places. */
    public void addNaviAddr(String cid, int type, int from, NaviAddrInfo addr,
            MyAppServerTaskCallback<SessionQueryParams, OperateNaviAddrTask.BodyJO, OperateNaviAddrTask.ResJO> callback) {
        OperateNaviAddrTask.BodyJO body = new OperateNaviAddrTask.BodyJO();
        body.cid = cid;
        body.type = type;
        body.from = from;
        body.addr = addr;
        VolleyRequestManager.getInstance().execute(true, new OperateNaviAddrTask("add", body, callback), null);
    }

    public void delNaviAddr(String cid, long id, int type,
            MyAppServerTaskCallback<SessionQueryParams, OperateNaviAddrTask.BodyJO, OperateNaviAddrTask.ResJO> callback) {
        OperateNaviAddrTask.BodyJO body = new OperateNaviAddrTask.BodyJO();
        body.cid = cid;
        body.type = type;
        body.id = id;
        VolleyRequestManager.getInstance().execute(true, new OperateNaviAddrTask("delete", body, callback), null);
    }
}
