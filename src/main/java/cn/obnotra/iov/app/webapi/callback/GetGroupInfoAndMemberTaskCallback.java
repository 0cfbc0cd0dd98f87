/*
 * Base answer of a group-info fetch: a success fills two caches for the user who asked, first the
 * group and then its cars. Refusals and errors are only logged.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

/**
 * Keeps the group in the user's group cache and its cars in the car cache.
 */
public class GetGroupInfoAndMemberTaskCallback extends MyAppServerGetTaskCallback<GetGroupInfoAndMemberTask.QueryParams, GetGroupInfoAndMemberTask.ResJO> {
    private static final String TAG = "GetGroupInfoAndMemberTaskCallback";

    @Override
    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyJO, GetGroupInfoAndMemberTask.ResJO resJO) {
        // With no group, nothing is saved, not even cars.
        if (resJO.result == null) {
            return;
        }
        AppHelper.getInstance().getGroupData().saveGroupInfo(queryParams.userId, resJO.result);
        // A group without a car list leaves the car cache untouched, since saveCarInfos is then
        // never called.
        if (resJO.result.cars != null) {
            AppHelper.getInstance().getCarData().saveCarInfos(queryParams.userId, resJO.result.cars);
        }
    }

    @Override
    public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyJO, GetGroupInfoAndMemberTask.ResJO resJO) {
        // resJO.msg is the server's reason, logged as it comes.
        Log.w(TAG, "获取群组信息失败：" + resJO.msg);
    }

    @Override
    public void onError(Throwable t) {
        Log.w(TAG, "获取群组信息出错：" + t);
    }
}
