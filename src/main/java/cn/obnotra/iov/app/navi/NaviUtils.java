package cn.obnotra.iov.app.navi;

import android.app.Activity;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.OperateNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.SessionQueryParams;
import cn.cstonline.kartor3.R;

/**
 * Saving and removing a car's navigation places, with a loading circle meanwhile and a toast
 * when it fails.
 */
public class NaviUtils {
    public interface OnOperateCompletedListener {
        void onCompleted();

        void onFailed();
    }

    /** addrType 0 home, 1 company, 2 a common place; from 0 the map, 1 the recommended places. */
    public static void addNaviAddr(Activity activity, int addrType, int from, String cid, NaviAddrInfo info,
                                   OnOperateCompletedListener listener) {
        CarWebService.getInstance().addNaviAddr(cid, addrType, from, info, callback(activity, listener));
    }

    public static void delNaviAddr(Activity activity, long id, int delType, String cid, OnOperateCompletedListener listener) {
        CarWebService.getInstance().delNaviAddr(cid, id, delType, callback(activity, listener));
    }

    private static MyAppServerTaskCallback<SessionQueryParams, OperateNaviAddrTask.BodyJO, OperateNaviAddrTask.ResJO> callback(
            final Activity activity, final OnOperateCompletedListener listener) {
        final BlockDialog dialog = new BlockDialog(activity);
        dialog.show();
        return new MyAppServerTaskCallback<SessionQueryParams, OperateNaviAddrTask.BodyJO, OperateNaviAddrTask.ResJO>() {
            @Override
            public void onSuccess(SessionQueryParams q, OperateNaviAddrTask.BodyJO b, OperateNaviAddrTask.ResJO resJO) {
                dialog.dismiss();
                listener.onCompleted();
            }

            @Override
            public void onFailure(SessionQueryParams q, OperateNaviAddrTask.BodyJO b, OperateNaviAddrTask.ResJO resJO) {
                dialog.dismiss();
                ToastUtils.showFailure(activity, resJO.msg);
                listener.onFailed();
            }

            @Override
            public void onError(Throwable t) {
                dialog.dismiss();
                ToastUtils.showFailure(activity, activity.getString(R.string.network_error));
                listener.onFailed();
            }

            @Override
            public boolean acceptResp() {
                return !activity.isFinishing();
            }
        };
    }
}
