/*
 * Base answer of a device bind: a success stores the returned car under the user who asked, while
 * a refusal or an error is only logged. A subclass that overrides onSuccess keeps this caching
 * only by calling super.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;

import java.util.Collections;

/**
 * Keeps the car that a device was bound to in the user's car cache; screens add their own answer.
 */
public class DeviceBindTaskCallback extends MyAppServerTaskCallback<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO> {
    private static final String TAG = "DeviceBindTaskCallback";

    @Override
    public void onSuccess(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyJO, DeviceBindTask.ResJO resJO) {
        // A success with no car leaves the cache as it is. The single car is wrapped in a
        // one-element list because saveCarInfos takes a list.
        if (resJO.result != null) {
            AppHelper.getInstance().getCarData().saveCarInfos(queryParams.userId, Collections.singletonList(resJO.result));
        }
    }

    @Override
    public void onFailure(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyJO, DeviceBindTask.ResJO resJO) {
        Log.w(TAG, "绑定设备失败：" + resJO.msg);
    }

    @Override
    public void onError(Throwable t) {
        Log.w(TAG, "绑定设备出错：" + t);
    }
}
