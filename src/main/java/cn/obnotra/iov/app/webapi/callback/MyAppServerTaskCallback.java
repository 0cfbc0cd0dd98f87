/*
 * Base for app-server callbacks: acceptResp answers true, so every response is delivered unless a
 * subclass overrides it.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;

public abstract class MyAppServerTaskCallback<Q, B, R> implements AppServerTaskCallback<Q, B, R> {
    @Override
    public boolean acceptResp() {
        return true;
    }
}
