/*
 * Lazily created singleton that passes popup-message events on to the registered listeners. The
 * notify methods may be called from any thread. Each one posts a Runnable to the main looper, and
 * that Runnable walks the listener list as it stands when it runs. The copy-on-write list lets a
 * listener register or unregister during delivery without breaking the loop.
 */
package cn.obnotra.iov.app.messages.controller.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the screens that listen when popup messages arrive or are read; listeners hear it on the
 * main thread.
 */
public class PopupMessageNotificationManager {
    public interface PopupMessageChangeListener {
        void onPopupMessageNew(Set<String> msgIds);

        void onPopupMessageRead(String msgId);
    }

    private static PopupMessageNotificationManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<PopupMessageChangeListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Synchronized, so two threads calling this for the first time cannot create two instances.
     */
    public static synchronized PopupMessageNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PopupMessageNotificationManager();
        }
        return sInstance;
    }

    public void registerMessageChangeListener(PopupMessageChangeListener listener) {
        // Registering the same listener twice keeps a single entry, so it is never called twice
        // for one event.
        mListeners.addIfAbsent(listener);
    }

    /** A listener that was never registered is ignored. */
    public void unregisterMessageChangeListener(PopupMessageChangeListener listener) {
        mListeners.remove(listener);
    }

    public void notifyNewMessages(final Set<String> msgIds) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A listener unregistered after the post but before this runs is not called; one
                // registered in that gap is called.
                for (PopupMessageChangeListener listener : mListeners) {
                    // Every listener receives the same set instance that the caller passed.
                    listener.onPopupMessageNew(msgIds);
                }
            }
        });
    }

    public void notifyMessageRead(final String msgId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PopupMessageChangeListener listener : mListeners) {
                    listener.onPopupMessageRead(msgId);
                }
            }
        });
    }
}
