package cn.obnotra.iov.app;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.obnotra.iov.app.appserver.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.config.newfunction.NewFunctionManager;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.database.OpenHelperAppData;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.dynamicdomain.DynamicDomainManager;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.push.UmengPushService;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.service.AppServerAccountService;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.SoundPoolManager;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.ApplicationWebService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.KPlayWebService;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.cqsijian.android.geocoding.addressloader.AddressLoader;
import com.cqsijian.android.imageloader.ImageLoaderHelper;
import com.huawei.android.pushagent.PushManager;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.Set;
import java.util.TimerTask;

/**
 * Runs in every process of the app, so onCreate checks the current process before starting push
 * and other SDKs.
 */
public class KartorApplication extends MultiDexApplication {
    public static boolean isAppOnForeground = false;//判断app在前台还是在后台
    public static boolean isUserOpenOrCloseImportantCarMessage = true;
    public int NUM_OF_ACTIVITY = 0;
    public TimerTaskManager taskManager;

    private static KartorApplication mInstance = null;

    /**
     * Returns null until onCreate has run.
     */
    public static KartorApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Must run here, before onCreate, so that classes in secondary dex files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, because the push callbacks below save through mInstance.
        mInstance = this;
        Log.init(this, true);
        MessengerChannelFacade.onProcessStart(this);

        //动态域名初始化
        initDomain();

        AppConfigs.init(this);
        ProductConfigs.init(this);

        InitManager.getInstance().init(this);

        CrashHandler.getInstance().init();

        CommonDataWebService.init(this);
        CarWebService.init(this);
        UserWebService.init(this);
        GroupWebService.init(this);
        PublicWebService.init(this);
        ChatWebService.init(this);
        PopupWebService.init(this);
        RankWebService.init(this);
        PublicHelperWebService.init(this);
        DiscoveryWebService.init(this);
        ApplicationWebService.init(this);
        KPlayWebService.init(this);

        AppHelper.init(this);
        ImageLoaderHelper.init(this);
        ServerImageLoader.init(this);
        CarAppearanceImageLoader.init(this);
        AddressLoader.getInstance().init();

        OpenHelperAppData.init(this);
        OpenHelperUserData.init(this);

        AppServerAccountService.init(this);
        AppServerCarService.init(this);
        AppServerChatService.init(this);

        // Reads its authorities from AppConfigs, which must already be initialised above.
        TempFileProvider.init(AppConfigs.getInstance().getTempFileProviderAuthorities());

        NewFunctionManager.getInstance(this).initConfigs();

        //KPlay初始化
        SoundPoolManager.init(this);
        KMusicPlayer.init(getApplicationContext());

        //初始化百度地图SDK
        try {
            // A map SDK failure is only logged, so the rest of startup still runs.
            SDKInitializer.initialize(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Umeng registers in the main process and in the ":channel" process only.
        if (isNeedRegisterUmengPush()) {
            Log.e("PushReceiver", "【友盟】开始注册");
            final PushAgent pushAgent = PushAgent.getInstance(this);
            // Key and secret come from InitManager, which is initialised earlier in this method.
            pushAgent.setAppkeyAndSecret(InitManager.getInstance().getUmengPushAppKey(),
                    InitManager.getInstance().getUmengPushAppSecret());

            pushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(final String deviceToken) {
                    // 注册成功会返回device token
                    Log.d("PushReceiver", "【有盟】注册成功| deviceToken=" + deviceToken);
                    final String appToken = SharedPreferencesUtils.getAppToken(getApplicationContext());
                    Log.d("PushReceiver", "【有盟】开始绑定别名");
                    // The alias is the app token and can only be bound once registration has
                    // returned a device token. The push info is saved whether or not the binding
                    // succeeded.
                    pushAgent.addExclusiveAlias(appToken, "QQ", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(final boolean isSuccess, final String message) {
                            Log.d("PushReceiver", "【有盟】绑定别名" + (isSuccess ? "成功" : "失败") + "; msg=" + message);

                            PushChannelInfo pushInfo = new PushChannelInfo(appToken, deviceToken);
                            SharedPreferencesUtils.savePushInfo(mInstance, "key_umeng_push_info", pushInfo);
                        }
                    });
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.d("PushReceiver", "【有盟】注册失败| s=" + s + "; s1=" + s1);

                    // Both failure strings are joined with "|", e.g. "a" and "b" give "a|b".
                    PushChannelInfo pushInfo = new PushChannelInfo(s + "|" + s1);
                    SharedPreferencesUtils.savePushInfo(mInstance, "key_umeng_push_info", pushInfo);
                }
            });
            pushAgent.setPushIntentServiceClass(UmengPushService.class);
        }

        // The remaining SDKs and network services start only in the main process.
        if (isMainProcess()) {
            initOtherSDK();
        }

        // schedule and clearTimer depend on taskManager, which is only set here at the end of
        // onCreate.
        taskManager = new TimerTaskManager();
        MessengerChannelFacade.startService(this);
    }

    public void schedule(TimerTask task, long delay, long period){
        taskManager.schedule(task, delay, period);
    }

    public void clearTimer(){
        taskManager.clearTimer();
    }

    public void schedule(TimerTask task, long delay){
        taskManager.schedule(task, delay);
    }
    private void initDomain() {
        //配置域名工厂类
        DynamicDomainManager.configDynamicDefaultConfig();
        // The default domain config has to be set before it is refreshed with the locally stored
        // config.
        DynamicDomainManager.refreshDynamicdomain(this, DynamicDomainGetTask.DynamicDomainConfigData.getLocalConfigData(this));
    }

    private void initOtherSDK() {
        // One try wraps every step, so a throw from any step skips all the registrations after it.
        try {
            AppHelper.getInstance().startNetworkServices(this);
            // On each connect the receiver sets the JPush alias again and restarts the network
            // services. On disconnect it stops them.
            setConnectionReceiver();

            //注册极光推送
            Log.e("PushReceiver", "【极光】开始注册");
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);

            Log.e("PushReceiver", "【极光】设置别名");
            setJPushAlias();

            //注册华为推送
            Log.e("PushReceiver", "【华为】开始注册、获取token");
            PushManager.requestToken(this);

            String miPushAppId = AppConfigs.getInstance().getMiPushAppId();
            String miPushAppKey = AppConfigs.getInstance().getMiPushAppKey();
            // Xiaomi push registers only when both the id and the key are non-empty.
            if (!TextUtils.isEmpty(miPushAppId) && !TextUtils.isEmpty(miPushAppKey)) {
                Log.e("PushReceiver", "【小米】开始注册");
                MiPushClient.registerPush(this, miPushAppId, miPushAppKey);
            }

            //注册语音识别服务
            SpeechUtility.createUtility(this,
                    "appid=" + AppConfigs.getInstance().getXunFeiVoiceCloudAppId());

            //友盟统计
            StatisticsUtils.init(this, InitManager.getInstance().getUmengKey());

            if (AppHelper.getInstance().existLoggedInAccount()) {
                Account account = AppHelper.getInstance().getAccountData().getLoggedInAccount();
                String userAccount = account.getKartorNum();
                // The sync account name falls back to the mobile number when the Kartor number is
                // empty.
                if (TextUtils.isEmpty(userAccount)) {
                    userAccount = account.getMobileNum();
                }
                createSyncAccount(userAccount);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setJPushAlias() {

        // The JPush alias is the app token, the same value bound as the Umeng alias.
        final String jPushAlias = SharedPreferencesUtils.getAppToken(this);

        JPushInterface.setAlias(this, jPushAlias, new TagAliasCallback() {
            @Override
            public void gotResult(final int responseCode, final String alias, final Set<String> tags) {
                Log.d("JPush", "setAlias：" + responseCode + ", " + tags);
                // 处理结果，若超时，尝试重连
                if (responseCode == 6002) {
                    Log.e("PushReceiver", "【极光】设置别名失败，失败原因：超时。");
                    // 再次设置
                    JPushInterface.setAlias(KartorApplication.this, jPushAlias, new TagAliasCallback() {
                        @Override
                        public void gotResult(int responseCode, String alias, Set<String> tags) {
                            Log.d("PushReceiver", "【极光】重试设置别名, responseCode(" + responseCode + "), tags(" + tags + ")");
                            if (responseCode == 0) {
                                Log.i("PushReceiver", "【极光】重试设置别名成功");
                                saveJPushSuccessInfo(jPushAlias);
                            } else {
                                Log.i("PushReceiver", "【极光】重试设置别名失败，错误码（" + responseCode + ")");
                                saveFailureJPushInfo(responseCode);
                            }
                        }
                    });
                } else if (responseCode == 0) {
                    Log.i("PushReceiver", "【极光】设置别名成功");
                    saveJPushSuccessInfo(jPushAlias);
                } else {
                    Log.i("PushReceiver", "【极光】设置别名失败，错误码（" + responseCode + ")");
                    saveFailureJPushInfo(responseCode);
                }
            }
        });
    }

    /**
     * Failure and success share one key, so the latest result overwrites the earlier one.
     */
    private void saveFailureJPushInfo(int responseCode) {
        PushChannelInfo pushInfo = new PushChannelInfo(String.valueOf(responseCode));

        SharedPreferencesUtils.savePushInfo(mInstance, "key_jpush_push_info", pushInfo);
    }

    private void saveJPushSuccessInfo(String jPushAlias) {
        // The alias fills both fields of the push info.
        PushChannelInfo pushInfo = new PushChannelInfo(jPushAlias, jPushAlias);

        SharedPreferencesUtils.savePushInfo(mInstance, "key_jpush_push_info", pushInfo);
    }

    /**
     * True only when an entry has this pid and its process name equals the package name, which is
     * the default process.
     */
    private boolean isMainProcess() {
        android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();

        int myPid = android.os.Process.myPid();
        for (android.app.ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    // 友盟方案，适用进程确定
    private boolean isNeedRegisterUmengPush() {
        android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        String channelProcess = mainProcessName + ":channel";

        int myPid = android.os.Process.myPid();
        for (android.app.ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid
                    && (mainProcessName.equals(info.processName)
                    || channelProcess.equals(info.processName))) {
                Log.d("PushReceiver", "isNeedRegisterUmengPush() pid=" + info.pid + "; processName=" + info.processName);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every other account of this package's type first, so only the new one is left. The
     * removals are requested without callbacks; an account of the same name is kept.
     */
    public void createSyncAccount(String account) {
        AccountManager accountManager = (AccountManager) this.getSystemService(ACCOUNT_SERVICE);
        android.accounts.Account[] accounts = accountManager.getAccounts();
        boolean kept = false;
        if (accounts != null) {
            for (android.accounts.Account accountInfo : accounts) {
                if (AppHelper.getInstance().getPackageName().equals(accountInfo.type)) {
                    if (account.equals(accountInfo.name)) {
                        kept = true;
                        continue;
                    }
                    accountManager.removeAccount(accountInfo, null, null);
                }
            }
        }

        android.accounts.Account newAccount = new android.accounts.Account(account,
                AppHelper.getInstance().getPackageName());
        // Sync is set up when the account was added or is already there.
        boolean result = accountManager.addAccountExplicitly(newAccount, null, null);
        if (result || kept) {
            ContentResolver.setSyncAutomatically(newAccount, newAccount.type, true);
            // The period is in seconds, so a sync is requested every 60 s.
            ContentResolver.addPeriodicSync(newAccount, newAccount.type, Bundle.EMPTY, 60L);
        }
    }

    private final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppHelper appHelper = AppHelper.getInstance();
            if (appHelper.getNetworkManager().isNetworkConnected()) {
                Log.i("Application", "network connected");
                setJPushAlias();
                appHelper.startNetworkServices(context);
            } else {
                Log.i("Application", "network unconnect");
                appHelper.stopNetworkServices(context);
            }
        }
    };

    private void setConnectionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mConnectionReceiver, intentFilter);
    }
}
