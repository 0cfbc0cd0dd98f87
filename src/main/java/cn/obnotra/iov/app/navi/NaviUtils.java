/*
 * Wraps CarWebService's calls that add and delete navigation addresses. One callback class shows a
 * non-cancelable blocking dialog as soon as it is built, which is before the request is made. The
 * dialog is dismissed on every delivered outcome. Success calls onCompleted, while a server
 * failure or a transport error shows a toast and calls onFailed.
 */
package cn.obnotra.iov.app.navi;

import android.app.Activity;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddNaviAddrTask;
import cn.obnotra.iov.app.webapi.task.DelNaviAddrTask;

/**
 * Changes to the car's navigation addresses, made while a dialog blocks the screen. A failure is
 * toasted; the listener hears the outcome unless the activity is finishing.
 */
public class NaviUtils {

    public interface OnOperateCompletedListener {
        void onCompleted();

        void onFailed();
    }

    /** addrType 0 sets home, 1 company, 2 adds a common place; isRecommend 1 when addrInfo was recommended. */
    public static void addNaviAddr(Activity activity, int addrType, int isRecommend, String cid, NaviAddrInfo addrInfo,
                                   OnOperateCompletedListener listener) {
        CarWebService.getInstance().addNaviAddr(true, cid, addrType, isRecommend, addrInfo,
                new OperateCallback<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO>(activity, listener));
    }

    /** delType 0 home, 1 company, 2 a common place. */
    public static void delNaviAddr(Activity activity, long id, int delType, String cid, OnOperateCompletedListener listener) {
        // Void is the body type, because the delete task takes no body object.
        CarWebService.getInstance().delNaviAddr(true, cid, id, delType,
                new OperateCallback<DelNaviAddrTask.QueryParams, Void>(activity, listener));
    }

    private static class OperateCallback<Q, B> extends MyAppServerTaskCallback<Q, B, AppServerResJO> {
        private final Activity mActivity;
        private final OnOperateCompletedListener mListener;
        /**
         * Shown by the constructor, so each callback instance stands for exactly one request and
         * must not be reused.
         */
        private final BlockDialog mBlockDialog;

        OperateCallback(Activity activity, OnOperateCompletedListener listener) {
            mActivity = activity;
            mListener = listener;
            mBlockDialog = new BlockDialog(activity);
            // Not cancelable, so the back key cannot dismiss it and the user waits for the
            // outcome.
            mBlockDialog.setCancelable(false);
            mBlockDialog.show();
        }

        @Override
        public void onSuccess(Q queryParams, B bodyJO, AppServerResJO resJO) {
            mBlockDialog.dismiss();
            // The listener may be null; the dialog is dismissed either way.
            if (mListener != null) {
                mListener.onCompleted();
            }
        }

        @Override
        public void onFailure(Q queryParams, B bodyJO, AppServerResJO resJO) {
            mBlockDialog.dismiss();
            ToastUtils.showFailure(mActivity, resJO);
            if (mListener != null) {
                mListener.onFailed();
            }
        }

        @Override
        public void onError(Throwable t) {
            mBlockDialog.dismiss();
            ToastUtils.showError(mActivity);
            if (mListener != null) {
                mListener.onFailed();
            }
        }

        @Override
        public boolean acceptResp() {
            // Once the activity is finishing, the outcome is dropped, which skips both the dialog
            // dismissal and the listener call.
            return !mActivity.isFinishing();
        }
    }
}
