/*
 * Hands launch straight to the home screen, then finishes. Its two static helpers fetch shared
 * data through CommonDataWebService and push it into app-wide state. The sound list goes to
 * SoundPoolManager. The dynamic-domain config is asked for url by url, recursing to the next index
 * after any failure or error, until one url answers or the list runs out.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.appserver.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SoundPoolManager;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetServerSoundListTask;

/**
 * The app's launcher: opens the home screen and closes.
 */
public class LaunchActivity extends Activity {
    private static final String TAG = "LaunchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here keeps Back on the home screen from returning to this empty screen.
        finish();
    }

    /** Loads the server's list of which tone each prompt plays. */
    public static void getServerSoundList(Context context) {
        // Returns at once and the answer arrives later through the callback; a failure or an error
        // only logs, so the sounds set earlier stay.
        CommonDataWebService.getInstance().getServerSoundList(new MyAppServerGetTaskCallback<Void, GetServerSoundListTask.ResJO>() {
            @Override
            public void onSuccess(Void q, Void b, GetServerSoundListTask.ResJO resJO) {
                // A success without a list keeps the current sounds rather than passing null on.
                if (resJO.result != null) {
                    SoundPoolManager.getInstance().setServerSounds(resJO.result);
                }
            }

            @Override
            public void onFailure(Void q, Void b, GetServerSoundListTask.ResJO resJO) {
                Log.w(TAG, "getServerSoundList() " + resJO.msg);
            }

            @Override
            public void onError(Throwable t) {
                Log.w(TAG, "getServerSoundList() " + t);
            }
        });
    }

    /**
     * Asks the dynamic-domain urls in turn, from currentIndex: the first that answers gives the
     * hosts, which are kept and applied; a failing one moves to the next.
     */
    public static void getDynamicDomainConfig(final Context context, final int currentIndex) {
        // Ends the chain once every url has been tried: with two urls, index 2 returns silently
        // and the hosts stay as they were.
        if (currentIndex >= CommonDataServerUrl.DYNAMICDOMAIN_URL.size()) {
            return;
        }
        CommonDataWebService.getInstance().getDynamicDomainConfig(context, CommonDataServerUrl.DYNAMICDOMAIN_URL.get(currentIndex),
                new MyAppServerTaskCallback<DynamicDomainGetTask.QueryParams, DynamicDomainGetTask.BodyJO, DynamicDomainGetTask.ResJO>() {
                    // A success ends the chain even when result is null; setUpConfigEnvChange then
                    // ignores it and no later url is asked.
                    @Override
                    public void onSuccess(DynamicDomainGetTask.QueryParams q, DynamicDomainGetTask.BodyJO b, DynamicDomainGetTask.ResJO resJO) {
                        // Kept and applied as a changed environment's config is: it replaces the hosts at once.
                        DynamicDomainGetTask.DynamicDomainConfigData.setUpConfigEnvChange(context, resJO.result);
                    }

                    @Override
                    public void onFailure(DynamicDomainGetTask.QueryParams q, DynamicDomainGetTask.BodyJO b, DynamicDomainGetTask.ResJO resJO) {
                        getDynamicDomainConfig(context, currentIndex + 1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A thrown error moves on to the next url, just as a refused answer does.
                        getDynamicDomainConfig(context, currentIndex + 1);
                    }
                });
    }
}
