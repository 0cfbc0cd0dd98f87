/*
 * Issues group requests through the shared VolleyRequestManager. Each method puts the group id gid
 * in a fresh QueryParams, wraps it with the caller's callback in its task and passes isAsync
 * through. The singleton is null until init runs, and init ignores its context.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteUserGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

/**
 * The group calls of the logged-in user; an async call answers on the main thread.
 */
public class GroupWebService {
    private static GroupWebService sInstance;

    public static void init(Context context) {
        sInstance = new GroupWebService();
    }

    public static GroupWebService getInstance() {
        return sInstance;
    }

    private GroupWebService() {
    }

    //我在群里的车辆和消息提醒
    public void getQueryInfoSetting(boolean isAsync, String gid,
            MyAppServerGetTaskCallback<GetUserCarGroupMessageTask.QueryParams, GetUserCarGroupMessageTask.ResJO> callback) {
        // Only gid is sent, in the query, with no body.
        GetUserCarGroupMessageTask.QueryParams queryParams = new GetUserCarGroupMessageTask.QueryParams();
        queryParams.gid = gid;
        VolleyRequestManager.getInstance().execute(isAsync, new GetUserCarGroupMessageTask(queryParams, callback), null);
    }

    //群信息和成员
    public void getGroupInfoAndMember(boolean isAsync, String gid, GetGroupInfoAndMemberTaskCallback callback) {
        GetGroupInfoAndMemberTask.QueryParams queryParams = new GetGroupInfoAndMemberTask.QueryParams();
        queryParams.gid = gid;
        // The answer comes through GetGroupInfoAndMemberTaskCallback rather than the generic get
        // callback.
        VolleyRequestManager.getInstance().execute(isAsync, new GetGroupInfoAndMemberTask(queryParams, callback), null);
    }

    //退出群
    public void exitUserGroup(boolean isAsync, String gid,
            MyAppServerGetTaskCallback<DeleteUserGroupsTask.QueryParams, AppServerResJO> callback) {
        // Only gid is sent, in the query, and the callback's answer type is the plain
        // AppServerResJO.
        DeleteUserGroupsTask.QueryParams queryParams = new DeleteUserGroupsTask.QueryParams();
        queryParams.gid = gid;
        VolleyRequestManager.getInstance().execute(isAsync, new DeleteUserGroupsTask(queryParams, callback), null);
    }
}
