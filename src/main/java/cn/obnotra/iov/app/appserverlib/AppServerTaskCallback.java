/*
 * Receives the outcome of an AppServerTask: onSuccess for code 0, onFailure for other codes,
 * onError when no answer could be read.
 */
package cn.obnotra.iov.app.appserverlib;

public interface AppServerTaskCallback<T, E> {
    void onSuccess(T result);

    void onFailure(E failure);

    void onError(Throwable t);

    /**
     * False drops the answer, e.g. when the screen that asked is gone.
     */
    boolean acceptResp();
}
