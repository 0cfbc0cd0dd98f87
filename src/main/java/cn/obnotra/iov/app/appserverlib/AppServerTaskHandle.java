/*
 * Lets a caller cancel a queued AppServerTask without holding the task itself.
 */
package cn.obnotra.iov.app.appserverlib;

import com.android.volley.Request;

public class AppServerTaskHandle {
    private final Request<?> mRequest;

    public AppServerTaskHandle(Request<?> request) {
        mRequest = request;
    }

    /**
     * A cancelled task answers no callback but BaseTaskCallback.onCancelled. The flag is kept for the callers' form.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Returns true whatever state the request was in.
        mRequest.cancel();
        return true;
    }

}
