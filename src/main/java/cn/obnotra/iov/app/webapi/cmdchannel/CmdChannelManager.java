/*
 * Keeps one app-wide command-channel socket. start checks network and login, opens a connection,
 * and on success logs in with the user id and session id. Incoming messages are acknowledged and
 * routed to pull services, broadcasts or the global event bus. Every status change is published as
 * a CmdChannelStatusChangeEvent. Socket and connect state are changed under mLock, and mConnectSn
 * lets only the latest connect attempt take effect. sendHeartBeat, isReceiveTimeout and
 * isLoginTimeout are public so callers can keep the channel alive and decide when to call restart.
 */
package cn.obnotra.iov.app.webapi.cmdchannel;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.sys.data.CarIgnition;
import cn.obnotra.iov.app.sys.data.CarNearPrompt;
import cn.obnotra.iov.app.sys.data.OrderCarNearPrompt;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CmdChannelStatusChangeEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cqsijian.android.carter.service.PullNewChatMsgService;
import com.cqsijian.android.carter.service.PullNewPopupMsgService;
import com.cst.android.cmdchannel.CmdChannelClient;
import com.cst.android.cmdchannel.CmdChannelSocket;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.future.Cancellable;

public final class CmdChannelManager {
    private static final String TAG = CmdChannelManager.class.getSimpleName();

    /**
     * These values are only stored and published; inside this class only STATUS_CONNECTING is
     * checked, in start.
     */
    public static final int STATUS_DISCONNECTED = 1;
    public static final int STATUS_CONNECTING = 2;
    public static final int STATUS_CONNECTED = 10;
    public static final int STATUS_LOGINING = 20;
    public static final int STATUS_LOGIN_SUCCESS = 21;
    public static final int STATUS_LOGIN_FAILED = 22;

    private static volatile CmdChannelManager ourInstance;

    /**
     * The singleton is built from the context passed on the first call; contexts passed later are
     * ignored. That first context is used for every broadcast and service reschedule.
     */
    public static synchronized CmdChannelManager getInstance(final Context appContext) {
        if (ourInstance == null) {
            ourInstance = new CmdChannelManager(appContext);
        }
        return ourInstance;
    }


    private final Context mAppContext;
    private final Object mLock = new Object();

    /**
     * Reset to 0 on each successful connect and incremented once per new-message notice.
     */
    public volatile int mNewMsgCount = 0;

    private volatile Cancellable mConnect;
    private volatile CmdChannelSocket mSocket;

    /**
     * Incremented once per connect attempt. Each attempt's callbacks compare their captured value
     * with this field. For example, start A takes sn 1, and a second start takes sn 2 before A
     * finishes; A's onCompleted then sees 1 ≠ 2, closes its own socket and leaves state alone.
     */
    private volatile int mConnectSn = 0;
    private volatile int mStatus = STATUS_DISCONNECTED;

    private volatile long mLastReceiveTime;
    private volatile long mLastLoginTime;


    private CmdChannelManager(final Context appContext) {
        mAppContext = appContext;
    }

    /**
     * close sends the close message and clears the socket, then start clears it again. Listeners
     * can therefore receive STATUS_DISCONNECTED twice before STATUS_CONNECTING.
     */
    public void restart() {
        Log.i(TAG, "on *restart*");
        close();
        start();
    }

    public void start() {
        Log.i(TAG, "on *start*");
        synchronized (mLock) {
            // The in-flight attempt is cancelled. The sn bump below also makes any late callback
            // from it be ignored.
            if (mStatus == STATUS_CONNECTING) {
                Log.w(TAG, "STATUS_CONNECTING, cancel current connect");
                if (mConnect != null) {
                    mConnect.cancel();
                }
            }
            // unsetSocket always posts STATUS_DISCONNECTED, even if no socket existed. The early
            // returns below therefore leave the status at disconnected.
            unsetSocket();

            final AppHelper appHelper = AppHelper.getInstance();

            if (!appHelper.getNetworkManager().isNetworkConnected()) {
                Log.i(TAG, "no Network Available, *start* finish");
                return;
            }

            if (!appHelper.existLoggedInAccount()) {
                Log.i(TAG, "no Account Logged In, *start* finish");
                return;
            }

            setStatus(STATUS_CONNECTING);

            final int connectSn = ++mConnectSn;
            Log.i(TAG, "connect start, sn:" + connectSn);
            mConnect = CmdChannelClient.getDefaultInstance()
                    .connect(CmdChannelConfigs.host,
                            CmdChannelConfigs.port,
                            new CmdChannelClient.CmdChannelConnectCallback() {
                                @Override
                                public void onCompleted(CmdChannelSocket socket) {
                                    Log.i(TAG, "connect Completed, socket:" + socket);
                                    // Both callbacks take mLock, so a connect result cannot
                                    // interleave with start or close changing the socket.
                                    synchronized (mLock) {
                                        if (connectSn != mConnectSn) {
                                            clearSocket(socket);
                                            return;
                                        }

                                        onConnectSuccess(socket);
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {
                                    Log.e(TAG, "connect Error:", ex);
                                    synchronized (mLock) {
                                        if (connectSn != mConnectSn) {
                                            return;
                                        }

                                        onConnectError();
                                    }
                                }
                            });
        }
    }

    /**
     * Sends only while a socket is open; otherwise it does nothing and does not reconnect.
     */
    public void sendHeartBeat() {
        synchronized (mLock) {
            if (isSocketAvailable()) {
                CmdChannelMessageHelper.sendHeartBeat(mSocket);
            }
        }
    }

    public void close() {
        Log.i(TAG, "on *close*");
        synchronized (mLock) {
            if (isSocketAvailable()) {
                // The close message is sent before the socket is closed, so the server is told
                // before the connection drops.
                CmdChannelMessageHelper.sendClose(mSocket);
            }
            unsetSocket();
        }
    }

    private boolean isSocketAvailable() {
        // Callers already hold mLock; Java monitors are reentrant, so taking it again here does
        // not block.
        synchronized (mLock) {
            return mSocket != null && mSocket.isOpen();
        }
    }

    /**
     * Runs under mLock for the current attempt. The receive time is reset so isReceiveTimeout does
     * not fire right after connecting. If the user id or session id is blank, the socket is closed
     * without being stored and the status goes back to disconnected.
     */
    private void onConnectSuccess(final CmdChannelSocket socket) {
        mNewMsgCount = 0;
        setStatus(STATUS_CONNECTED);
        updateLastReceiveTime();

        final AppHelper appHelper = AppHelper.getInstance();
        final String userId = appHelper.getUserId();
        final String sessionId = appHelper.getAccountData().getSessionId();
        if (MyTextUtils.isAllNotBlank(userId, sessionId)) {
            setupSocket(socket);
            login(userId, sessionId);
        } else {
            clearSocket(socket);
            setStatus(STATUS_DISCONNECTED);
        }
    }

    private void login(final String userId, final String sessionId) {
        // The time is recorded before sending, so isLoginTimeout measures from the login request.
        // The status stays LOGINING until a login reply arrives.
        updateLastLoginTime();
        setStatus(STATUS_LOGINING);
        CmdChannelMessageHelper.sendLogin(mSocket, userId, sessionId);
    }

    private void onConnectError() {
        Log.w(TAG, "connect failed");
        setStatus(STATUS_DISCONNECTED);
    }


    private void onMessageReceived(final int msgId, final String content) {
        // Every incoming message, including heartbeats, refreshes the receive time that
        // isReceiveTimeout checks.
        updateLastReceiveTime();
        switch (msgId) {
            case CmdChannelMessageHelper.MSG_ID_ON_NEW_MSG_RECEIVE:
                // The acknowledgement is sent before the type is inspected, so even unknown or
                // unparsable notices are acknowledged.
                CmdChannelMessageHelper.replyOnNewMsg(mSocket, content);
                final String newMsgType = CmdChannelMessageHelper.parseNewMsgType(content);
                // parseNewMsgType returns "" on failure, so unparsable types fall through to
                // default and are still counted below.
                if (newMsgType != null) {
                    switch (newMsgType) {
                        case CmdChannelMessageHelper.BODY_KEY_CONTENT_NEW_MSG_TYPE_VALUE_CHAT:
                            //聊天
                            PullNewChatMsgService.actionReschedule(mAppContext);
                            break;
                        case CmdChannelMessageHelper.BODY_KEY_CONTENT_NEW_MSG_TYPE_VALUE_POPUP:
                            //通知
                            PullNewPopupMsgService.actionReschedule(mAppContext);
                            break;
                        case CmdChannelMessageHelper.BODY_KEY_CONTENT_NEAR_MSG_TYPE_VALUE_POPUP:
                            //车辆附近提醒
                            CarNearPrompt carNearPrompt = CmdChannelMessageHelper.parseContent(content, CarNearPrompt.class);
                            Intent carNearIntent = new Intent("cn.cstonline.kartor3.Intent.CAR_NEAR_PROMPT");
                            carNearIntent.putExtra("intent_key_car_near_prompt", carNearPrompt);
                            mAppContext.sendBroadcast(carNearIntent);
                            break;
                        case CmdChannelMessageHelper.BODY_KEY_CONTENT_NEAR_ORDER_MSG_TYPE_VALUE_POPUP:
                            //预约单车辆来临提醒
                            OrderCarNearPrompt orderCarNearPrompt = CmdChannelMessageHelper.parseContent(content, OrderCarNearPrompt.class);
                            Intent orderCarNearIntent = new Intent("cn.cstonline.kartor3.Intent.ORDER_CAR_NEAR_PROMPT");
                            orderCarNearIntent.putExtra("intent_key_order_car_near_prompt", orderCarNearPrompt);
                            mAppContext.sendBroadcast(orderCarNearIntent);
                            break;
                        case CmdChannelMessageHelper.BODY_KEY_CONTENT_CAR_IGNITION:
                            //车辆点火
                            CarIgnition carIgnition = CmdChannelMessageHelper.parseContent(content, CarIgnition.class);
                            // The ignition broadcast is sent only when a car id is present.
                            if (carIgnition != null && !TextUtils.isEmpty(carIgnition.getCid())) {
                                String carId = carIgnition.getCid();
                                Log.d(TAG, "车辆点火 carId=" + carId);

                                Intent intent = new Intent("cn.cstonline.kartor3.Intent.CAR_IGNITION");
                                intent.putExtra("intent_key_car_ignition", carId);
                                mAppContext.sendBroadcast(intent);//发送广播
                            }
                            break;
                        case CmdChannelMessageHelper.BODY_KEY_CONTENT_APP_PUSH_MESSAGE:
                            //应用内推送
                            AppPushMessage appPushMessage = CmdChannelMessageHelper.parseContent(content, AppPushMessage.class);
                            if (appPushMessage != null) {
                                Log.d(TAG, "应用内推送 title=" + appPushMessage.getTitle() + "; text=" + appPushMessage.getText() + "; url=" + appPushMessage.getUrl());
                                EventBusManager.global().post(appPushMessage);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // The counter is incremented inside this log call, so removing the log also stops
                // the count.
                Log.i(TAG, "message received：" +
                        "on new message type:"
                        + newMsgType
                        + " no." + (++mNewMsgCount));
                break;
            case CmdChannelMessageHelper.MSG_ID_HEARTBEAT_RECEIVE:
                Log.i(TAG, "message received：" +
                        "heartbeat");
                break;
            case CmdChannelMessageHelper.MSG_ID_LOGIN_RECEIVE:
                Log.i(TAG, "message received：" +
                        "login");
                // Login succeeds only when the reply's content.error equals 0; a missing or
                // unparsable body counts as failed.
                if (CmdChannelMessageHelper.isSuccessContent(content)) {
                    Log.i(TAG, "login success");
                    setStatus(STATUS_LOGIN_SUCCESS);
                } else {
                    Log.i(TAG, "login failed");
                    setStatus(STATUS_LOGIN_FAILED);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only changes the status; it does not reconnect and does not clear mSocket, which the next
     * start or close clears.
     */
    private void onSocketClosed() {
        Log.e(TAG, "socket closed");
        setStatus(STATUS_DISCONNECTED);
    }

    /**
     * Publishes on every call, even when the status has not changed.
     */
    private void setStatus(final int status) {
        mStatus = status;
        notifyStatusChange(status);
    }

    public int getStatus() {
        synchronized (mLock) {
            return mStatus;
        }
    }

    private void updateLastReceiveTime() {
        mLastReceiveTime = SystemClock.elapsedRealtime();
    }

    /**
     * elapsedRealtime is monotonic and includes sleep. For example, a last receive at 100,000 ms
     * and a current time of 161,000 ms give 61,000 > 60,000, so this returns true. Before any
     * connect the stored time is 0, so this is true once uptime passes a minute.
     */
    public boolean isReceiveTimeout() {
        return SystemClock.elapsedRealtime() - mLastReceiveTime > 1 * 60 * 1000L;
    }

    private void updateLastLoginTime() {
        mLastLoginTime = SystemClock.elapsedRealtime();
    }

    /**
     * True more than 10,000 ms after the last login was sent; before any login this compares
     * against 0.
     */
    public boolean isLoginTimeout() {
        return SystemClock.elapsedRealtime() - mLastLoginTime > 10 * 1000L;
    }


    /**
     * Called only for the socket of the current attempt; its messages and close event are routed
     * into this manager.
     */
    private void setupSocket(final CmdChannelSocket socket) {
        Log.i(TAG, "setupSocket");
        mSocket = socket;
        mSocket.setMessageCallback(mMessageCallback);
        mSocket.setClosedCallback(mClosedCallback);
    }

    private void unsetSocket() {
        Log.i(TAG, "unsetSocket");
        // clearSocket detaches the callbacks before closing, so this close does not also run
        // mClosedCallback. The status change is posted directly below instead.
        clearSocket(mSocket);
        mSocket = null;
        onSocketClosed();
    }

    /**
     * Static and null-safe, so it is also used to close a stale attempt's socket without touching
     * the manager's fields.
     */
    private static void clearSocket(final CmdChannelSocket socket) {
        if (socket != null) {
            socket.setMessageCallback(null);
            socket.setClosedCallback(null);
            socket.close();
        }
    }

    private void notifyStatusChange(final int status){
        Log.d(TAG, "notifyStatusChange");

        EventBusManager.global().post(new CmdChannelStatusChangeEvent(status));
    }


    private final CmdChannelSocket.MessageCallback mMessageCallback
            = new CmdChannelSocket.MessageCallback() {
        @Override
        public void onMessageAvailable(int msgId, String content) {
            Log.i(TAG, "socket MessageCallback onMessageAvailable, "
                    + msgId
                    + ", "
                    + content);
            onMessageReceived(msgId, content);
        }

        @Override
        public void onError(Exception ex) {
            // Socket read errors are only logged; they do not change the status.
            Log.w(TAG, "socket MessageCallback onError, " + ex);
        }
    };

    private final CompletedCallback mClosedCallback = new CompletedCallback() {
        @Override
        public void onCompleted(Exception ex) {
            Log.e(TAG, "socket close callback, ", ex);
            onSocketClosed();
        }
    };
}
