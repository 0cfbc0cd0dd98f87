package cn.obnotra.iov.app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the app's short prompt tones.
 */
public class SoundPoolManager {
    private static SoundPoolManager sInstance;

    private final Context mContext;
    private final SoundPool mSoundPool;

    public static void init(Context context) {
        sInstance = new SoundPoolManager(context.getApplicationContext());
    }

    public static SoundPoolManager getInstance() {
        return sInstance;
    }

    private SoundPoolManager(Context context) {
        mContext = context;
        mSoundPool = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 0);
    }
}
