/*
 * Hooks Robolectric's lifecycle plugin point, reaches the Volley manager's singleton and its queue
 * by reflection, and cancels every queued request when application state is set up.
 */
package cn.obnotra.iov.app;

import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Cancels the requests that the last test left on the Volley queue before Robolectric sets up the
 * next test. Robolectric runs the main looper while it builds the next application, before that
 * application exists; a late answer would reach the last test's screens then and fail the next test.
 */
public class CancelLeftRequests implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = VolleyRequestManager.class.getDeclaredField("sInstance");
            Field queue = VolleyRequestManager.class.getDeclaredField("mQueue");
            instance.setAccessible(true);
            queue.setAccessible(true);
            Object manager = instance.get(null);
            // No manager instance has been created, so there is no queue to cancel.
            if (manager == null) {
                return;
            }
            ((RequestQueue) queue.get(manager)).cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails setup outright instead of silently skipping
            // the cancel.
            throw new AssertionError(e);
        }
    }
}
