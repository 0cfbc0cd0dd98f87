package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.AddNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.DelNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.GetNaviAddrListTask;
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

    //导航地址：家、公司、常用和推荐地点
    public void getNaviAddrList(boolean isAsync, String cid,
                                AppServerGetTaskCallback<GetNaviAddrListTask.QueryParams, GetNaviAddrListTask.ResJO> callback) {
        AccountData account = AppHelper.getInstance().getAccountData();
        GetNaviAddrListTask.QueryParams params = new GetNaviAddrListTask.QueryParams();
        params.userId = account.getUserId();
        params.sessionId = account.getSessionId();
        params.cid = cid;
        VolleyRequestManager.getInstance().execute(isAsync, new GetNaviAddrListTask(params, callback), null);
    }

    //保存导航地址，addrType 0 家，1 公司，2 常用地点
    public void addNaviAddr(boolean isAsync, String cid, int addrType, int isRecommend, NaviAddrInfo addrInfo,
                            AppServerTaskCallback<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO, AppServerResJO> callback) {
        AccountData account = AppHelper.getInstance().getAccountData();
        AddNaviAddrTask.QueryParams params = new AddNaviAddrTask.QueryParams();
        params.userId = account.getUserId();
        params.sessionId = account.getSessionId();
        params.cid = cid;
        AddNaviAddrTask.BodyJO body = new AddNaviAddrTask.BodyJO();
        body.type = addrType;
        body.isRecommend = isRecommend;
        body.addr = addrInfo;
        VolleyRequestManager.getInstance().execute(isAsync, new AddNaviAddrTask(params, body, callback), null);
    }

    //删除导航地址，delType 0 家，1 公司，2 常用地点
    public void delNaviAddr(boolean isAsync, String cid, long id, int delType,
                            AppServerTaskCallback<DelNaviAddrTask.QueryParams, Void, AppServerResJO> callback) {
        AccountData account = AppHelper.getInstance().getAccountData();
        DelNaviAddrTask.QueryParams params = new DelNaviAddrTask.QueryParams();
        params.userId = account.getUserId();
        params.sessionId = account.getSessionId();
        params.cid = cid;
        params.id = id;
        params.type = delType;
        VolleyRequestManager.getInstance().execute(isAsync, new DelNaviAddrTask(params, callback), null);
    }
}
