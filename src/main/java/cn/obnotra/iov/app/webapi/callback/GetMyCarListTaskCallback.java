/*
 * Base answer of the car-list fetch: a success hands the whole list to the car cache under the
 * user who asked, and failures are only logged.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

/**
 * Keeps the user's cars in the car cache.
 */
public class GetMyCarListTaskCallback extends MyAppServerGetTaskCallback<GetMyCarListTask.QueryParams, GetMyCarListTask.ResJO> {
    private static final String TAG = "GetMyCarListTaskCallback";

    @Override
    public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void bodyJO, GetMyCarListTask.ResJO resJO) {
        // Only a null list skips the save; an empty list is still passed on.
        if (resJO.result != null) {
            AppHelper.getInstance().getCarData().saveCarInfos(queryParams.userId, resJO.result);
        }
    }

    @Override
    public void onFailure(GetMyCarListTask.QueryParams queryParams, Void bodyJO, GetMyCarListTask.ResJO resJO) {
        Log.w(TAG, "获取车辆列表失败：" + resJO.msg);
    }

    @Override
    public void onError(Throwable t) {
        // Logs the throwable's toString, without its stack trace.
        Log.w(TAG, "获取车辆列表出错：" + t);
    }
}
