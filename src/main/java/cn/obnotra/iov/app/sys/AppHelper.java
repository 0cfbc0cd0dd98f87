package cn.obnotra.iov.app.sys;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The app's shared state: the account, the cached groups and cars, the network and the network
 * services, the popup messages, the notifications, and whether any of the app's screens is started.
 */
public class AppHelper {
    private static AppHelper sInstance;

    private final Context mContext;
    private final AccountData mAccountData;
    private final NetworkManager mNetworkManager;
    private final GroupData mGroupData = new GroupData();
    private final CarData mCarData = new CarData();
    private final MessageController mMessageController = new MessageController();
    private final PopupMsgData mPopupMsgData;
    private final NotificationController mNotificationController;
    private int mStartedActivities;

    public static void init(Context context) {
        sInstance = new AppHelper(context.getApplicationContext());
    }

    public static AppHelper getInstance() {
        return sInstance;
    }

    private AppHelper(Context context) {
        mContext = context;
        mAccountData = new AccountData(context);
        mNetworkManager = new NetworkManager(context);
        mPopupMsgData = new PopupMsgData(context);
        mNotificationController = new NotificationController(context);
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    mStartedActivities++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    mStartedActivities--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public Context getContext() {
        return mContext;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public AccountData getAccountData() {
        return mAccountData;
    }

    public boolean existLoggedInAccount() {
        return !TextUtils.isEmpty(mAccountData.getUserId());
    }

    public String getUserId() {
        return mAccountData.getUserId();
    }

    public GroupData getGroupData() {
        return mGroupData;
    }

    public CarData getCarData() {
        return mCarData;
    }

    public MessageController getMessageController() {
        return mMessageController;
    }

    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    public PopupMsgData getPopupMsgData() {
        return mPopupMsgData;
    }

    public NotificationController getNotificationController() {
        return mNotificationController;
    }

    /** No screen of the app is started (checked after a screen's onStop). */
    public boolean isAppInBackground() {
        return mStartedActivities <= 0;
    }

    /** Keeps the command channel running: one that works is left alone. */
    public void keepAllServices(Context context) {
        startNetworkServices(context);
    }

    public void startNetworkServices(Context context) {
        MessengerChannelFacade.startService(context);
    }

    public void stopNetworkServices(Context context) {
        MessengerChannelFacade.stopService(context);
    }
}
