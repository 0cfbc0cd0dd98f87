/*
 * Base for GET tasks: it has no body type, passes a null body and always uses the GET method.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

public abstract class AppServerGetTask<Q, R extends AppServerResJO> extends AppServerTask<Q, Void, R> {

    protected AppServerGetTask(Q queryParams, AppServerGetTaskCallback<Q, R> callback) {
        super(Method.GET, queryParams, null, callback);
    }

    /**
     * Makes parsing take R from index 1 of this class's type arguments <Q, R>.
     */
    @Override
    Class<?> getTaskBase() {
        return AppServerGetTask.class;
    }
}
