/*
 * Keeps downloaded car pictures in a cache keyed by car id and fetches missing ones. The car's
 * details come from AppServerCarService, the icon url is downloaded on a new thread, and the
 * decoded picture is cached and then handed to the listener through the Handler of a LoadContext.
 * getInstance returns null until init runs. Each LoadContext must be created on a thread that has
 * a Looper.
 */
package cn.obnotra.iov.app.util.image.carappearance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.service.AppServerCarService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the pictures of car appearances, from the resource host.
 */
public class CarAppearanceImageLoader {
    private static CarAppearanceImageLoader sInstance;
    /**
     * The download threads write this map while callers read it, so every access synchronizes on
     * it; nothing in this class removes entries.
     */
    private final Map<String, Bitmap> mCache = new HashMap<>();

    /** Ties loads to the screen that asks: answers come on the thread that made it. */
    public static class LoadContext {
        /**
         * new Handler() binds to the Looper of the creating thread and throws if that thread has
         * none.
         */
        private final Handler mHandler = new Handler();
    }

    public interface ServerLoadListener {
        void onComplete(String entityId, Bitmap bitmap);
    }

    public static void init(Context context) {
        // Each call replaces the instance, which drops every cached picture.
        sInstance = new CarAppearanceImageLoader();
    }

    public static CarAppearanceImageLoader getInstance() {
        return sInstance;
    }

    public LoadContext createLoadContext() {
        return new LoadContext();
    }

    /**
     * The car's picture if it is kept already; otherwise null, and the listener hears the picture
     * that the car's details name once it is downloaded.
     */
    public Bitmap loadImage(final LoadContext context, final String carId, final ServerLoadListener listener) {
        synchronized (mCache) {
            Bitmap kept = mCache.get(carId);
            if (kept != null) {
                return kept;
            }
        }
        // Every cache miss starts a new details request, even while another load of the same car
        // is still running.
        AppServerCarService.getInstance().getUserCarDetail(true, carId, new BaseTaskCallback<CarEntity, Integer>() {
            @Override
            public void onSuccess(final CarEntity car) {
                // With no car or no icon url, and likewise in onFailure below, the listener is
                // never called.
                if (car != null && !TextUtils.isEmpty(car.getIcon())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = download(car.getIcon());
                            // A failed download is not cached, so the next load tries again, but
                            // the listener is still called, with null.
                            if (bitmap != null) {
                                synchronized (mCache) {
                                    mCache.put(carId, bitmap);
                                }
                            }
                            // Posting through the context's Handler delivers the result on the
                            // thread that created the LoadContext, not on the download thread.
                            context.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onComplete(carId, bitmap);
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(Integer error) {
            }
        });
        return null;
    }

    private static Bitmap download(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // Any IOException while opening or reading gives null, and decodeStream also returns
            // null for bytes it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The car's picture if it is kept already, else null (the caller shows its own). */
    public Bitmap loadImage(LoadContext context, String carId) {
        synchronized (mCache) {
            return mCache.get(carId);
        }
    }
}
