package cn.obnotra.iov.app.util.image.carappearance;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.cqsijian.android.imageloader.ImageLoaderHelper;

/**
 * Loads the pictures of car appearances, from the resource host.
 */
public class CarAppearanceImageLoader {
    private static CarAppearanceImageLoader sInstance;
    private final ImageLoaderHelper mHelper;
    /** the pictures loaded, by car id */
    private final LruCache<String, Bitmap> mLoaded = new LruCache<>(20);

    /** One screen's loads. */
    public static class LoadContext {
    }

    public static void init(Context context) {
        sInstance = new CarAppearanceImageLoader(ImageLoaderHelper.getInstance());
    }

    public static CarAppearanceImageLoader getInstance() {
        return sInstance;
    }

    private CarAppearanceImageLoader(ImageLoaderHelper helper) {
        mHelper = helper;
    }

    public LoadContext createLoadContext() {
        return new LoadContext();
    }

    /** The car's picture when it is loaded, else null (the caller shows its own). */
    public Bitmap loadImage(LoadContext context, String carId) {
        return mLoaded.get(carId);
    }
}
