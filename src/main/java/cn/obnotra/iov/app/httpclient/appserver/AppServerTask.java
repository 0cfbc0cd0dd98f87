/*
 * Builds a Volley request for the app server. getUrl joins a host from BaseAppServerUrl with the
 * subclass path and adds each top-level field of the query object as a query parameter. getBody
 * sends the body object as UTF-8 JSON, and Gson turns the answer into R. Answers reach the
 * callback only while acceptResp is true. They go to onSuccess or onFailure depending on the
 * answer's isSuccess, and transport errors go to onError.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import android.net.Uri;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.volley.VolleyTask;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * A webapi call: the QueryParams fields go in the url's query, the BodyJO is sent as JSON (POST
 * only) and the answer is read as R. The callback hears onSuccess when the answer's code is 0.
 */
public abstract class AppServerTask<Q, B, R extends AppServerResJO> extends VolleyTask<R> {
    /**
     * One Gson instance is shared by all tasks; Gson is thread-safe.
     */
    protected static final Gson GSON = new Gson();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected final Q mQueryParams;
    protected final B mBodyJO;
    private final AppServerTaskCallback<Q, B, R> mCallback;

    protected AppServerTask(int method, Q queryParams, B bodyJO, AppServerTaskCallback<Q, B, R> callback) {
        super(method);
        mQueryParams = queryParams;
        mBodyJO = bodyJO;
        mCallback = callback;
    }

    protected abstract String getPath();

    /**
     * Subclasses override this to use another host. It is read on every getUrl call, so a
     * refreshed host takes effect on the next request.
     */
    protected String getBaseUrl() {
        return BaseAppServerUrl.hostAppServer;
    }

    @Override
    public String getUrl() {
        Uri.Builder builder = Uri.parse(getBaseUrl() + getPath()).buildUpon();
        if (mQueryParams != null) {
            // Gson drops null fields by default, so they add no parameter. Example: a query object
            // with cid "c1" and page 2 gives ?cid=c1&page=2.
            for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(mQueryParams).getAsJsonObject().entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue().getAsString());
            }
        }
        return builder.build().toString();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body is sent as an empty JSON object, {}.
        return (mBodyJO == null ? "{}" : GSON.toJson(mBodyJO)).getBytes(UTF8);
    }

    @Override
    protected Response<R> parseNetworkResponse(NetworkResponse response) {
        try {
            // The answer class comes from the generic type arguments of the task base. It is index
            // 2 (R) for AppServerTask<Q, B, R> itself and index 1 for a base such as
            // AppServerGetTask<Q, R>.
            R res = GSON.fromJson(new String(response.data, UTF8), typeArgument(getTaskBase(), getTaskBase() == AppServerTask.class ? 2 : 1));
            // The cache entry is null, so the parsed answer is never cached.
            return Response.success(res, null);
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Package-private, so only base classes in this package override it. The class it returns must
     * have R at the index that parseNetworkResponse picks.
     */
    Class<?> getTaskBase() {
        return AppServerTask.class;
    }

    @Override
    protected void deliverResponse(R res) {
        // A dropped answer reaches neither onSuccess nor onFailure.
        if (mCallback == null || !mCallback.acceptResp()) {
            return;
        }
        if (res.isSuccess()) {
            mCallback.onSuccess(mQueryParams, mBodyJO, res);
        } else {
            mCallback.onFailure(mQueryParams, mBodyJO, res);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mCallback != null && mCallback.acceptResp()) {
            mCallback.onError(error);
        }
    }
}
