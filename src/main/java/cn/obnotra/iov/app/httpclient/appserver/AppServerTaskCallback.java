/*
 * The three outcomes of a webapi call: success or failure of a parsed answer, each with the
 * request's query and body, or an error.
 */
package cn.obnotra.iov.app.httpclient.appserver;

public interface AppServerTaskCallback<Q, B, R> {
    void onSuccess(Q queryParams, B bodyJO, R resJO);

    void onFailure(Q queryParams, B bodyJO, R resJO);

    void onError(Throwable t);

    /**
     * False drops the answer, e.g. when the screen that asked is gone.
     */
    boolean acceptResp();
}
