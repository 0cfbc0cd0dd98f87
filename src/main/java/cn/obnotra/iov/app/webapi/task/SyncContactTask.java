/*
 * Posts the user's contact list to /user/contacts/sync and adds fresh session query parameters in
 * the constructor. The answer carries only the common fields of AppServerResJO, so a caller learns
 * only whether the sync went through.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.List;

/**
 * The phone numbers of the user's contacts, replacing what the server had.
 */
public class SyncContactTask extends AppServerTask<SessionQueryParams, SyncContactTask.BodyJO, SyncContactTask.ResJO> {

    public SyncContactTask(BodyJO body, AppServerTaskCallback<SessionQueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, new SessionQueryParams(), body, callback);
    }

    @Override
    protected String getPath() {
        return "/user/contacts/sync";
    }

    public static class BodyJO {
        /**
         * The list is sent whole in one request, and an empty list is posted as it stands.
         */
        public List<Contact> contacts;

        public static class Contact {
            public String name;
            public String phone;
        }
    }

    public static class ResJO extends AppServerResJO {
    }
}
