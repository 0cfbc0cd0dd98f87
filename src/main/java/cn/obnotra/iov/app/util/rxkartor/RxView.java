/*
 * Throttles clicks by wrapping the caller's listener in one that forwards a click only when the
 * window has passed since the last forwarded click.
 */
package cn.obnotra.iov.app.util.rxkartor;

import android.os.SystemClock;
import android.view.View;

/**
 * Click bindings of views.
 */
public class RxView {

    /**
     * Binds the listener in place of the view's former one; clicks within windowMillis of the last
     * one that got through are dropped.
     */
    public static void clickRepeat(View view, final long windowMillis, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starting at minus the window lets the first click through. With a 500 ms window, a
            // click at 1000 passes (1000 + 500 >= 500), a click at 1300 is dropped (300 < 500),
            // and a click at 1600 passes (600 >= 500).
            private long mLastClick = -windowMillis;

            @Override
            public void onClick(View v) {
                // elapsedRealtime is monotonic, so changes to the wall clock do not shift the
                // window.
                long now = SystemClock.elapsedRealtime();
                if (now - mLastClick >= windowMillis) {
                    mLastClick = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
