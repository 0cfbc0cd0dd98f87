/*
 * Fetches popup messages and marks them read. queryPointMessage wraps the caller's callback: on
 * success it first stores the returned messages in AppHelper's popup data under the params' user
 * id and notifies PopupMessageNotificationManager of the new ones, then forwards the answer;
 * failures and errors are only forwarded. readPointMessage reports read message ids to the server.
 * The singleton is null until init runs.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryPointMessageTask;
import cn.obnotra.iov.app.webapi.task.ReadPointMessageTask;
import cn.obnotra.iov.app.webapi.task.SessionQueryParams;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.List;
import java.util.Set;

public class PopupWebService {
    private static PopupWebService sInstance;
    private final Context mContext;

    public static void init(Context context) {
        // Keeping the application context lets the singleton live on without holding any activity.
        sInstance = new PopupWebService(context.getApplicationContext());
    }

    public static PopupWebService getInstance() {
        return sInstance;
    }

    private PopupWebService(Context context) {
        mContext = context;
    }

    /**
     * Fetches the user's unread popup messages; the ones the device did not have yet are kept and
     * announced to the screens. callback may be null.
     */
    public void queryPointMessage(boolean isAsync,
            final MyAppServerGetTaskCallback<SessionQueryParams, QueryPointMessageTask.ResJO> callback) {
        // The object is created here and given to the task, and its userId is read from this same
        // object when the answer arrives.
        final SessionQueryParams params = new SessionQueryParams();
        VolleyRequestManager.getInstance().execute(isAsync, new QueryPointMessageTask(params,
                new MyAppServerGetTaskCallback<SessionQueryParams, QueryPointMessageTask.ResJO>() {
                    @Override
                    public void onSuccess(SessionQueryParams q, Void b, QueryPointMessageTask.ResJO resJO) {
                        if (resJO.result != null) {
                            // The returned set holds only what addMessages newly added, so
                            // messages the device already had cause no notification.
                            Set<String> added = AppHelper.getInstance().getPopupMsgData().addMessages(params.userId, resJO.result);
                            if (!added.isEmpty()) {
                                PopupMessageNotificationManager.getInstance(mContext).notifyNewMessages(added);
                            }
                        }
                        // The caller hears of success only after storing and notifying, so its
                        // callback can already read the stored messages.
                        if (callback != null) {
                            callback.onSuccess(q, b, resJO);
                        }
                    }

                    @Override
                    public void onFailure(SessionQueryParams q, Void b, QueryPointMessageTask.ResJO resJO) {
                        if (callback != null) {
                            callback.onFailure(q, b, resJO);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                }), null);
    }

    /** Marks the messages read on the server too. */
    public void readPointMessage(List<String> msgIds) {
        ReadPointMessageTask.BodyJO body = new ReadPointMessageTask.BodyJO();
        body.msgIds = msgIds;
        // Always asynchronous and with no callback, so nothing here reacts to the answer, and
        // local message data is not changed by this call.
        VolleyRequestManager.getInstance().execute(true, new ReadPointMessageTask(body, null), null);
    }
}
