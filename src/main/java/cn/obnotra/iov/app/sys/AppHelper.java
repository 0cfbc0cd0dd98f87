package cn.obnotra.iov.app.sys;

import android.content.Context;
import android.text.TextUtils;

/**
 * The app's shared state: the account, the cached groups and cars, the network and the network
 * services.
 */
public class AppHelper {
    private static AppHelper sInstance;

    private final Context mContext;
    private final AccountData mAccountData;
    private final NetworkManager mNetworkManager;
    private final GroupData mGroupData = new GroupData();
    private final CarData mCarData = new CarData();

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

    public NetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    public void startNetworkServices(Context context) {
        MessengerChannelFacade.startService(context);
    }

    public void stopNetworkServices(Context context) {
        MessengerChannelFacade.stopService(context);
    }
}
