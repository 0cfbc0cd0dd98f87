/*
 * Plays prompt tones by type through a single SoundPool. init creates the instance, and
 * setServerSounds loads the raw resources named in the server's list and maps each type to its
 * SoundPool ID. playSound looks up that ID, and both methods lock on the instance because they
 * share the map.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import cn.obnotra.iov.app.webapi.task.GetServerSoundListTask;

import java.util.List;

/**
 * Plays the app's short prompt tones. Which tone a kind of prompt plays comes from the server's
 * sound list; a prompt without one plays nothing.
 */
public class SoundPoolManager {
    private static SoundPoolManager sInstance;

    private final Context mContext;
    private final SoundPool mSoundPool;
    private final SparseIntArray mSounds = new SparseIntArray();

    public static void init(Context context) {
        // getInstance returns null until this runs; the application context is kept so no activity
        // is held.
        sInstance = new SoundPoolManager(context.getApplicationContext());
    }

    public static SoundPoolManager getInstance() {
        return sInstance;
    }

    private SoundPoolManager(Context context) {
        mContext = context;
        // At most 4 tones play at once; SoundPool stops a lower-priority stream to make room for
        // another.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 0);
    }

    /** Loads the tones that the server's list names (raw resources of the app). */
    public synchronized void setServerSounds(List<GetServerSoundListTask.ResJO.Sound> sounds) {
        for (GetServerSoundListTask.ResJO.Sound sound : sounds) {
            // getIdentifier returns 0 for a name with no raw resource, and such entries are
            // skipped.
            int res = mContext.getResources().getIdentifier(sound.sound, "raw", mContext.getPackageName());
            if (res != 0) {
                // load returns an ID at once while decoding goes on in the background; a later
                // entry with the same type replaces the mapped ID.
                mSounds.put(sound.type, mSoundPool.load(mContext, res, 1));
            }
        }
    }

    public synchronized void playSound(int type) {
        // SparseIntArray gives 0 for a missing type, and SoundPool IDs start above 0, so 0 means
        // no tone.
        int soundId = mSounds.get(type);
        if (soundId != 0) {
            mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
