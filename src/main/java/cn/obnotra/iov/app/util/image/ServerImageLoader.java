package cn.obnotra.iov.app.util.image;

import android.content.Context;

import com.cqsijian.android.imageloader.ImageLoaderHelper;

/**
 * Loads the images that the app server names by path, from the resource host.
 */
public class ServerImageLoader {
    private static ServerImageLoader sInstance;
    private final ImageLoaderHelper mHelper;

    public static void init(Context context) {
        sInstance = new ServerImageLoader(ImageLoaderHelper.getInstance());
    }

    public static ServerImageLoader getInstance() {
        return sInstance;
    }

    private ServerImageLoader(ImageLoaderHelper helper) {
        mHelper = helper;
    }
}
