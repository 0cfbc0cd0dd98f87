package cn.obnotra.iov.app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckAppUpdateTask;
import cn.cstonline.kartor3.R;

/**
 * Asks the server for the newest version; when it is newer than the installed one, the screen
 * offers it, and the update button opens its download page.
 */
public class CheckAppUpdateService {
    private static final String TAG = "CheckAppUpdateService";

    public static void doCheck(final Activity activity) {
        final int installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        CommonDataWebService.getInstance().checkAppUpdate(installed,
                new MyAppServerGetTaskCallback<CheckAppUpdateTask.QueryParams, CheckAppUpdateTask.ResJO>() {
                    @Override
                    public void onSuccess(CheckAppUpdateTask.QueryParams q, Void b, CheckAppUpdateTask.ResJO resJO) {
                        final CheckAppUpdateTask.ResJO.Version version = resJO.result;
                        if (version == null || version.versionCode <= installed || activity.isFinishing()) {
                            return;
                        }
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.update_found, version.versionName))
                                .setMessage(version.desc)
                                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                                    }
                                })
                                .setNegativeButton(R.string.update_later, null)
                                .show();
                    }

                    @Override
                    public void onFailure(CheckAppUpdateTask.QueryParams q, Void b, CheckAppUpdateTask.ResJO resJO) {
                        Log.w(TAG, "doCheck() " + resJO.msg);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.w(TAG, "doCheck() " + t);
                    }
                });
    }
}
