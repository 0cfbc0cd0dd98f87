/*
 * Every task that extends it or builds one copies the account's ids at that moment. Params built
 * before login therefore hold whatever the account returned then, and they do not follow a later
 * login.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * The query of a call made for the logged-in user: his id and session, taken when it is built.
 */
public class SessionQueryParams {
    public String userId;
    public String sessionId;

    public SessionQueryParams() {
        AccountData account = AppHelper.getInstance().getAccountData();
        userId = account.getUserId();
        sessionId = account.getSessionId();
    }
}
