package cn.obnotra.iov.app.util.image.carappearance;

import android.content.Context;

import com.cqsijian.android.imageloader.ImageLoaderHelper;

/**
 * Loads the pictures of car appearances, from the resource host.
 */
public class CarAppearanceImageLoader {
    private static CarAppearanceImageLoader sInstance;
    private final ImageLoaderHelper mHelper;

    public static void init(Context context) {
        sInstance = new CarAppearanceImageLoader(ImageLoaderHelper.getInstance());
    }

    public static CarAppearanceImageLoader getInstance() {
        return sInstance;
    }

    private CarAppearanceImageLoader(ImageLoaderHelper helper) {
        mHelper = helper;
    }
}
