/*
 * Sends app-wide requests that are not tied to a car through the shared VolleyRequestManager: the
 * dynamic domain lookup, file upload, custom data posts, the server sound list and the update
 * check. Each method builds its task from its arguments and the caller's callback. The domain
 * lookup, sound list and update check always run asynchronously, while the others follow isAsync.
 * The singleton is null until init runs.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.appserver.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckAppUpdateTask;
import cn.obnotra.iov.app.webapi.task.GetServerSoundListTask;
import cn.obnotra.iov.app.webapi.task.PostCustomizedDataTask;
import cn.obnotra.iov.app.webapi.task.SessionQueryParams;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

public class CommonDataWebService {
    private static CommonDataWebService sInstance;

    public static void init(Context context) {
        sInstance = new CommonDataWebService();
    }

    public static CommonDataWebService getInstance() {
        return sInstance;
    }

    private CommonDataWebService() {
    }

    /**
     * Asks the dynamic-domain server at baseUrl for the hosts; the answer comes on the main thread.
     */
    public void getDynamicDomainConfig(Context context, String baseUrl,
            MyAppServerTaskCallback<DynamicDomainGetTask.QueryParams, DynamicDomainGetTask.BodyJO, DynamicDomainGetTask.ResJO> callback) {
        // This is the only call here that passes a context to execute, and it takes its base url
        // from the caller.
        VolleyRequestManager.getInstance().execute(true, new DynamicDomainGetTask(baseUrl, callback), context);
    }

    /**
     * Uploads the file at localPath for the logged-in user; the callback gets the url the server
     * keeps it under.
     */
    public void uploadFile(boolean isAsync, UploadFileTask.FileType fileType, String localPath, UploadFileTaskCallback callback) {
        UploadFileTask.QueryParams queryParams = new UploadFileTask.QueryParams();
        // The enum constant's name is what gets sent, so renaming a FileType constant changes the
        // request; a null fileType throws here before anything is sent.
        queryParams.type = fileType.name();
        VolleyRequestManager.getInstance().execute(isAsync, new UploadFileTask(queryParams, localPath, callback), null);
    }

    /** callback may be null. */
    public void postCustomizedData(boolean isAsync, PostCustomizedDataTask.BodyJO body,
            MyAppServerTaskCallback<SessionQueryParams, PostCustomizedDataTask.BodyJO, PostCustomizedDataTask.ResJO> callback) {
        // The caller's body is passed as built, and no query params are created here.
        VolleyRequestManager.getInstance().execute(isAsync, new PostCustomizedDataTask(body, callback), null);
    }

    public void getServerSoundList(MyAppServerGetTaskCallback<Void, GetServerSoundListTask.ResJO> callback) {
        // Always asynchronous, with no query and no body.
        VolleyRequestManager.getInstance().execute(true, new GetServerSoundListTask(callback), null);
    }

    public void checkAppUpdate(int versionCode, MyAppServerGetTaskCallback<CheckAppUpdateTask.QueryParams, CheckAppUpdateTask.ResJO> callback) {
        CheckAppUpdateTask.QueryParams params = new CheckAppUpdateTask.QueryParams();
        // The given version code goes in the query as versionCode.
        params.versionCode = versionCode;
        VolleyRequestManager.getInstance().execute(true, new CheckAppUpdateTask(params, callback), null);
    }
}
