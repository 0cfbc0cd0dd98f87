package cn.obnotra.iov.app.service;

import android.content.Context;

import cn.obnotra.iov.app.appserver.task.GetCircleCarListTask;
import cn.obnotra.iov.app.appserver.task.SetCarLocationShareTimeTask;
import cn.obnotra.iov.app.appserver.task.SetCircleMsgRemindTask;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerTaskHandle;

public final class AppServerChatService extends BaseAppServerService {

    private static AppServerChatService sInstance;

    public static void init(Context context) {
        sInstance = new AppServerChatService(context);
    }

    public static AppServerChatService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    private AppServerChatService(Context context) {
        super(context);
    }

    //圈子里共享位置的车辆
    public AppServerTaskHandle getCircleCarList(boolean isAsync, String groupId, AppServerTaskCallback<GetCircleCarListTask.ResJO, GetCircleCarListTask.ResJO> callback) {
        GetCircleCarListTask.TaskParams params = new GetCircleCarListTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.gid = groupId;
        return new GetCircleCarListTask(isAsync, callback).execute(params);
    }

    //设置爱车在圈子里共享位置的时长（秒），0为立即关闭
    public AppServerTaskHandle setMyCarLocationShareTime(boolean isAsync, String groupId, String carId, long time, AppServerTaskCallback<Void, AppServerResJO> callback) {
        SetCarLocationShareTimeTask.TaskParams params = new SetCarLocationShareTimeTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.gid = groupId;
        params.cid = carId;
        params.time = time;
        return new SetCarLocationShareTimeTask(isAsync, callback).execute(params);
    }

    //圈子消息提醒开关，1开0关
    public AppServerTaskHandle setCircleMsgRemind(boolean isAsync, String groupId, int remind, AppServerTaskCallback<Void, AppServerResJO> callback) {
        SetCircleMsgRemindTask.TaskParams params = new SetCircleMsgRemindTask.TaskParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        params.gid = groupId;
        params.remind = remind;
        return new SetCircleMsgRemindTask(isAsync, callback).execute(params);
    }
}
