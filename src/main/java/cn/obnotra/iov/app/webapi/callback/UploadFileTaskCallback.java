/*
 * Stands apart from the app-server callbacks: it has no query or body types, and a success hands
 * over only the resulting url.
 */
package cn.obnotra.iov.app.webapi.callback;

/**
 * Answer of a file upload: the url the server keeps the file under, or that it failed (server
 * refusal and network error alike) or was cancelled.
 */
public abstract class UploadFileTaskCallback {
    public abstract void onSuccess(String url);

    public abstract void onFailure();

    public abstract void onCancelled();

    /**
     * False drops the answer, e.g. when the screen that asked is gone.
     */
    public boolean acceptResp() {
        return true;
    }
}
