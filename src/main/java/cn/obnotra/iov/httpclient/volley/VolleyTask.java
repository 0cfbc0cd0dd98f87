/*
 * Sets every task to no caching, a 15-second timeout and no retries. performSync does on the
 * caller's thread what the queue would do: send, parse and deliver.
 */
package cn.obnotra.iov.httpclient.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A Volley request that VolleyRequestManager can also run on the calling thread. The url is read
 * when the request is sent, so a task may fill its parameters after it is built.
 */
public abstract class VolleyTask<T> extends Request<T> {

    protected VolleyTask(int method) {
        // The url given here is never used, because getUrl is abstract and each subclass supplies
        // its own.
        super(method, "", null);
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
    }

    @Override
    public abstract String getUrl();

    void performSync(Network network) {
        Response<T> response;
        try {
            // performRequest blocks until the network answers, so this must not run on the main
            // thread.
            response = parseNetworkResponse(network.performRequest(this));
        } catch (VolleyError e) {
            deliverError(e);
            return;
        }
        if (response.isSuccess()) {
            deliverResponse(response.result);
        } else {
            deliverError(response.error);
        }
    }

    /**
     * The type that a subclass gives for the type variable at index of the generic class base.
     */
    protected Type typeArgument(Class<?> base, int index) {
        // Walks up until the direct superclass is base. For Y extends X and X extends Base<A, B>,
        // typeArgument(Base.class, 1) stops at X and returns B.
        Class<?> c = getClass();
        while (c.getSuperclass() != base) {
            c = c.getSuperclass();
        }
        return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[index];
    }
}
