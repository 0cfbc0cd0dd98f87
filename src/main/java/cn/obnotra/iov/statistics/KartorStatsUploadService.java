/*
 * Reads every line of the action log under the lock the agent writes with, turns each line into an
 * Event, and posts all of them in one async request. Only on success are that many lines cut from
 * the front of the file. The agent only appends, so lines written during the upload sit after the
 * sent ones and survive. A failed upload or an error leaves the log whole, so the same events are
 * sent again on the next call.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SessionQueryParams;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the action log to the statistics server; what the server took leaves the log, and events
 * written meanwhile stay for the next time.
 */
public class KartorStatsUploadService {
    private static final String TAG = "KartorStatsUploadService";

    static class UploadTask extends AppServerTask<SessionQueryParams, UploadTask.BodyJO, UploadTask.ResJO> {
        UploadTask(BodyJO body, AppServerTaskCallback<SessionQueryParams, BodyJO, ResJO> callback) {
            super(Method.POST, new SessionQueryParams(), body, callback);
        }

        @Override
        protected String getBaseUrl() {
            // The request goes to the statistics host instead of the app server's base url.
            return BaseAppServerUrl.hostKartorStats;
        }

        @Override
        protected String getPath() {
            return "/stats/action/upload";
        }

        static class BodyJO {
            List<KartorStatsCommonAgent.Event> events;
        }

        static class ResJO extends AppServerResJO {
        }
    }

    public static void actionDo(final Context context) {
        // Without a statistics host nothing is read or sent, and the log is left as it is.
        if (MyTextUtils.isBlank(BaseAppServerUrl.hostKartorStats)) {
            return;
        }
        final List<String> lines = readLines(context);
        if (lines.isEmpty()) {
            return;
        }
        UploadTask.BodyJO body = new UploadTask.BodyJO();
        body.events = new ArrayList<>();
        for (String line : lines) {
            // Each line parses back into the Event the agent wrote, with its id, value, time and
            // duration.
            body.events.add(new Gson().fromJson(line, KartorStatsCommonAgent.Event.class));
        }
        VolleyRequestManager.getInstance().execute(true, new UploadTask(body,
                new MyAppServerTaskCallback<SessionQueryParams, UploadTask.BodyJO, UploadTask.ResJO>() {
                    @Override
                    public void onSuccess(SessionQueryParams q, UploadTask.BodyJO b, UploadTask.ResJO resJO) {
                        // Exactly as many lines are dropped as were sent; that count was fixed
                        // when the lines were read.
                        dropLines(context, lines.size());
                    }

                    @Override
                    public void onFailure(SessionQueryParams q, UploadTask.BodyJO b, UploadTask.ResJO resJO) {
                        Log.w(TAG, "actionDo() " + resJO.msg);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.w(TAG, "actionDo() " + t);
                    }
                }), null);
    }

    private static List<String> readLines(Context context) {
        // Uses the same lock as the agent's writes, so a line is never read while it is half
        // written.
        synchronized (KartorStatsCommonAgent.class) {
            List<String> lines = new ArrayList<>();
            File file = KartorStatsCommonAgent.logFile(context);
            if (file.exists()) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        // Blank lines are skipped, so they are neither sent nor counted.
                        if (!line.isEmpty()) {
                            lines.add(line);
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "readLines()", e);
                }
            }
            return lines;
        }
    }

    private static void dropLines(Context context, int count) {
        synchronized (KartorStatsCommonAgent.class) {
            // The file is read again under the lock, because events may have been appended since
            // actionDo read it. readLines takes the same lock again, which Java allows for the
            // thread that holds it.
            List<String> lines = readLines(context);
            StringBuilder rest = new StringBuilder();
            // Math.min keeps subList in range when the file now has fewer lines than count. For
            // example, with 3 lines sent and 2 appended meanwhile, the file has 5 lines and the
            // last 2 are written back.
            for (String line : lines.subList(Math.min(count, lines.size()), lines.size())) {
                rest.append(line).append('\n');
            }
            // The file is opened without append, so the remaining lines replace its contents, and
            // an empty rest leaves an empty file.
            try (FileOutputStream out = new FileOutputStream(KartorStatsCommonAgent.logFile(context))) {
                out.write(rest.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.e(TAG, "dropLines()", e);
            }
        }
    }
}
