package cn.obnotra.iov.app.sys;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

public class NetworkManager {
    private final Context mContext;
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);

    NetworkManager(Context context) {
        mContext = context;
    }

    /** The screen in front, kept without holding it alive. */
    public void setTopActivity(Activity activity) {
        mTopActivity = new WeakReference<>(activity);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
