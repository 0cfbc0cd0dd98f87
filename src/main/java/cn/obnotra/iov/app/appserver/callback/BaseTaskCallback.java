/*
 * Gives callbacks defaults to inherit: errors are dropped, every response is accepted and a
 * cancellation does nothing, so a subclass overrides only what it uses.
 */
package cn.obnotra.iov.app.appserver.callback;

import cn.obnotra.iov.app.appserverlib.AppServerTaskCallback;

public abstract class BaseTaskCallback<T, E> implements AppServerTaskCallback<T, E> {
    @Override
    public void onError(Throwable t) {
    }

    @Override
    public boolean acceptResp() {
        return true;
    }

    /**
     * The task was cancelled through its handle; no other answer follows.
     */
    public void onCancelled() {
    }
}
