/*
 * Base of every app-server request: a subclass names its path, and execute stores the params and
 * queues the request with VolleyRequestManager. Volley then calls getUrl, getBody and
 * parseNetworkResponse, and after that either deliverResponse or deliverError. The type arguments
 * steer the result: R is the answer class Gson builds, and S and F pick what onSuccess and
 * onFailure receive. A callback fires only while its acceptResp returns true. execute writes
 * mParams and getBody reads it, so execute must come first.
 */
package cn.obnotra.iov.app.appserverlib;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;
import cn.obnotra.iov.httpclient.volley.VolleyTask;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * A call of the task layer: P is posted as JSON to hostAppServer + path, the answer is read as R,
 * and the callback gets getSuccess(R) when its code is 0, getFailure(R) otherwise.
 */
public abstract class AppServerTask<P, R extends AppServerResJO, S, F> extends VolleyTask<R> {
    protected static final Gson GSON = new Gson();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final boolean mIsAsync;
    private final AppServerTaskCallback<S, F> mCallback;
    protected P mParams;

    protected AppServerTask(boolean isAsync, AppServerTaskCallback<S, F> callback) {
        super(Method.POST);
        mIsAsync = isAsync;
        mCallback = callback;
    }

    protected abstract String getPath();

    /**
     * What onSuccess gets: nothing where S is Void, the answer itself where S is R, else the
     * answer's result.
     */
    @SuppressWarnings("unchecked")
    protected S getSuccess(R res) {
        Type success = typeArgument(AppServerTask.class, 2);
        if (Void.class.equals(success)) {
            return null;
        }
        if (success.equals(typeArgument(AppServerTask.class, 1))) {
            return (S) res;
        }
        // Otherwise R must declare a public field named result; without it the reflective read
        // fails and IllegalStateException is thrown during delivery.
        try {
            return (S) res.getClass().getField("result").get(res);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What onFailure gets: the answer's code where F is Integer, else the answer. */
    @SuppressWarnings("unchecked")
    protected F getFailure(R res) {
        return (F) (Integer.class.equals(typeArgument(AppServerTask.class, 3)) ? Integer.valueOf(res.code) : res);
    }

    public AppServerTaskHandle execute(P params) {
        mParams = params;
        // The handle wraps this same request, so cancelling through it cancels the queued call.
        VolleyRequestManager.getInstance().execute(mIsAsync, this, null);
        return new AppServerTaskHandle(this);
    }

    @Override
    public String getUrl() {
        return BaseAppServerUrl.hostAppServer + getPath();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // With no params the body is {} rather than empty, so the server always gets a JSON
        // object.
        return (mParams == null ? "{}" : GSON.toJson(mParams)).getBytes(UTF8);
    }

    @Override
    protected Response<R> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 into the concrete R. Invalid JSON becomes a ParseError,
            // which Volley passes to deliverError, and the null cache entry keeps answers out of
            // Volley's cache.
            R res = GSON.fromJson(new String(response.data, UTF8), typeArgument(AppServerTask.class, 1));
            return Response.success(res, null);
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(R res) {
        if (mCallback == null || !mCallback.acceptResp()) {
            return;
        }
        if (res.isSuccess()) {
            mCallback.onSuccess(getSuccess(res));
        } else {
            mCallback.onFailure(getFailure(res));
        }
    }

    /**
     * A BaseTaskCallback hears onCancelled, once.
     */
    @Override
    public void cancel() {
        // Read before super.cancel so that only the first cancel of this request notifies; a
        // second call finds it already cancelled.
        boolean wasCancelled = isCanceled();
        super.cancel();
        if (!wasCancelled && mCallback instanceof BaseTaskCallback && mCallback.acceptResp()) {
            ((BaseTaskCallback<S, F>) mCallback).onCancelled();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Both network errors and parse errors arrive here, and they go to onError rather than
        // onFailure.
        if (mCallback != null && mCallback.acceptResp()) {
            mCallback.onError(error);
        }
    }
}
