/*
 * Answers whether the device has a connected active network, asking ConnectivityManager through
 * the context given at construction; only classes of this package can construct it.
 */
package cn.obnotra.iov.app.sys;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {
    private final Context mContext;

    NetworkManager(Context context) {
        mContext = context;
    }

    /** Told of the screen in front; nothing in the build asks for it, so it is not kept. */
    public void setTopActivity(Activity activity) {
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When no network is active, the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
