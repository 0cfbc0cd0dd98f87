/*
 * Holds one MediaPlayer on the music stream for the whole app. init must run before getInstance,
 * which returns null until then. Calling init again builds a new player.
 */
package cn.obnotra.iov.app.kplay;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * The KPlay music player: one MediaPlayer for the app.
 */
public class KMusicPlayer {
    private static KMusicPlayer sInstance;
    private final MediaPlayer mPlayer = new MediaPlayer();

    public static void init(Context context) {
        sInstance = new KMusicPlayer();
    }

    public static KMusicPlayer getInstance() {
        return sInstance;
    }

    private KMusicPlayer() {
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
}
