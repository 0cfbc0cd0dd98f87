/*
 * Appends one JSON line per event to a file in the app's files directory. It writes under a lock
 * on this class, which KartorStatsUploadService also takes when it reads or trims the file. Plain
 * events get duration 0; a timed event keeps its start in memory by event id until it ends.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;

import cn.obnotra.iov.app.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's own action log: each event is a line in a file of the app, which
 * KartorStatsUploadService sends to the statistics server. A timed event is written when it ends,
 * with how long it lasted.
 */
public class KartorStatsCommonAgent {
    static final String LOG_FILE = "kartor_stats.log";
    private static final String TAG = "KartorStatsCommonAgent";
    /**
     * The start times live only in memory, so a timed event still open when the process dies is
     * never written. Starting the same id again replaces its start.
     */
    private static final Map<String, Long> sStartTimes = new ConcurrentHashMap<>();

    /** One line of the log; times in ms. */
    static class Event {
        String id;
        String value;
        long time;
        long duration;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, String value) {
        write(context, eventId, value, 0);
    }

    public static void onStartTimeEvent(String eventId) {
        sStartTimes.put(eventId, System.currentTimeMillis());
    }

    /** Ends a timed event; one that was not started is not written. */
    public static void onEndTimeEvent(Context context, String eventId) {
        Long start = sStartTimes.remove(eventId);
        if (start != null) {
            // For example, a start at 1000 and an end at 1750 give a duration of 750.
            write(context, eventId, null, System.currentTimeMillis() - start);
        }
    }

    static File logFile(Context context) {
        return new File(context.getFilesDir(), LOG_FILE);
    }

    private static void write(Context context, String eventId, String value, long duration) {
        Event event = new Event();
        event.id = eventId;
        event.value = value;
        event.time = System.currentTimeMillis();
        event.duration = duration;
        synchronized (KartorStatsCommonAgent.class) {
            // The file is opened in append mode, so each event lands after those not yet uploaded.
            try (FileOutputStream out = new FileOutputStream(logFile(context), true)) {
                // Gson leaves out a null value, so a plain event's line has no value field.
                out.write((new Gson().toJson(event) + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.e(TAG, "write() " + eventId, e);
            }
        }
    }
}
