/*
 * Builds a multipart/form-data body by hand around one file, posts it to /common/upload, and turns
 * the generic answer into a url or a failure for an UploadFileTaskCallback. The boundary is made
 * once per task and used by both getBodyContentType and getBody, which must agree on it. The file
 * is read inside getBody, not in the constructor. Cancelling reports to the same callback, apart
 * from the answer path.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Uploads a local file as the multipart part "file"; the server answers the url it keeps it under.
 * A file that can't be read is left out, and the server refuses the upload.
 */
public class UploadFileTask extends AppServerTask<UploadFileTask.QueryParams, Void, UploadFileTask.ResJO> {
    private static final String TAG = "UploadFileTask";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum FileType {
        IMAGE
    }

    /**
     * The boundary is random per task, so it is unlikely to appear inside the file's bytes, where
     * it would end the part early.
     */
    private final String mBoundary = "kartor-" + UUID.randomUUID();
    private final String mFilePath;
    private final UploadFileTaskCallback mUploadCallback;

    public UploadFileTask(QueryParams queryParams, String filePath, UploadFileTaskCallback callback) {
        // No body object is passed, because getBody builds the bytes itself. answer is static
        // because nothing of this instance may be used before super returns.
        super(Method.POST, queryParams, null, answer(callback));
        mFilePath = filePath;
        mUploadCallback = callback;
    }

    /**
     * Success hands over result.url. A refused answer and a transport error are both logged and
     * both end in onFailure, so the caller sees only a url or a failure.
     */
    private static MyAppServerTaskCallback<QueryParams, Void, ResJO> answer(final UploadFileTaskCallback callback) {
        return new MyAppServerTaskCallback<QueryParams, Void, ResJO>() {
            @Override
            public void onSuccess(QueryParams queryParams, Void bodyJO, ResJO resJO) {
                callback.onSuccess(resJO.result.url);
            }

            @Override
            public void onFailure(QueryParams queryParams, Void bodyJO, ResJO resJO) {
                Log.w(TAG, resJO.msg);
                callback.onFailure();
            }

            @Override
            public void onError(Throwable t) {
                Log.w(TAG, String.valueOf(t));
                callback.onFailure();
            }

            @Override
            public boolean acceptResp() {
                return callback.acceptResp();
            }
        };
    }

    @Override
    protected String getPath() {
        return "/common/upload";
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        File file = new File(mFilePath);
        try {
            // The whole file is read before anything is written, so a failed read leaves no
            // half-written part; the body then holds only the closing line.
            byte[] data = read(file);
            write(out, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(data, 0, data.length);
            write(out, "\r\n");
        } catch (IOException e) {
            Log.w(TAG, "不能读取文件" + mFilePath);
        }
        // The closing delimiter is the boundary followed by two dashes, and it is written even
        // when the part was skipped.
        write(out, "--" + mBoundary + "--\r\n");
        return out.toByteArray();
    }

    /**
     * The callback hears onCancelled, once.
     */
    @Override
    public void cancel() {
        // This is read before super.cancel sets the flag, so a second cancel sees true and stays
        // silent.
        boolean wasCancelled = isCanceled();
        super.cancel();
        if (!wasCancelled && mUploadCallback.acceptResp()) {
            mUploadCallback.onCancelled();
        }
    }

    /**
     * Text is encoded as UTF-8, so a non-ASCII file name goes into the part header as UTF-8 bytes.
     */
    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(UTF8);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Loads the whole file into memory in 8 KB steps; the stream is closed even when a read fails.
     */
    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    public static class QueryParams extends SessionQueryParams {
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String url;
        }
    }
}
