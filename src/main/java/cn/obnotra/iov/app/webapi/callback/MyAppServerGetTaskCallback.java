/*
 * Callback base for GET tasks, which send no body, so the body type is fixed to Void.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;

public abstract class MyAppServerGetTaskCallback<Q, R> extends MyAppServerTaskCallback<Q, Void, R>
        implements AppServerGetTaskCallback<Q, R> {
}
