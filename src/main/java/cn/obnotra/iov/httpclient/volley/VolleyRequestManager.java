/*
 * Holds one RequestQueue with no cache over a HurlStack network, which is started once on first
 * use. execute either queues a task or runs it right away over the same network.
 */
package cn.obnotra.iov.httpclient.volley;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * One Volley queue for the process. An async task is queued and answers on the main thread; a
 * sync task runs on the calling thread and answers there.
 */
public final class VolleyRequestManager {

    private static VolleyRequestManager sInstance;

    /**
     * The method is synchronized, so two threads on first use still share one queue.
     */
    public static synchronized VolleyRequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new VolleyRequestManager();
        }
        return sInstance;
    }

    private final Network mNetwork = new BasicNetwork(new HurlStack());
    private final RequestQueue mQueue = new RequestQueue(new NoCache(), mNetwork);

    private VolleyRequestManager() {
        mQueue.start();
    }

    public void execute(boolean isAsync, VolleyTask<?> task, Object tag) {
        // The tag is what cancelAll matches. A sync task never enters the queue, so cancelAll
        // can't reach it.
        if (tag != null) {
            task.setTag(tag);
        }
        if (isAsync) {
            mQueue.add(task);
        } else {
            task.performSync(mNetwork);
        }
    }

    public void cancelAll(Object tag) {
        mQueue.cancelAll(tag);
    }
}
