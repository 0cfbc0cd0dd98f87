/*
 * Installs one process-wide crash hook. init must run before any crash can be caught, and it
 * remembers the default handler set before it, so each crash is logged and appended to crash.log
 * before it is passed on unchanged.
 */
package cn.obnotra.iov.app;

import cn.obnotra.iov.app.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to crash.log in the app's files, then hands it to the handler
 * that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init() {
        // Guards against a second init call: storing itself as the earlier handler would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught in " + thread.getName(), ex);
        File file = new File(KartorApplication.getInstance().getFilesDir(), "crash.log");
        // Append mode keeps the earlier crashes; each entry starts with a line holding the epoch
        // milliseconds and the thread name.
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(System.currentTimeMillis() + " " + thread.getName());
            ex.printStackTrace(out);
        } catch (IOException e) {
            Log.e("CrashHandler", "crash.log not written", e);
        }
        // Null when no handler was set before init, and then nothing more happens here.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
