// Stand-in for the handmark pull-to-refresh library (the maker's fork), which can't be had here:
// a layout around the refreshable view that starts a refresh when the user pulls up at its end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    /**
     * Only this mode exists and none is set at first, so nothing pulls before setMode; the
     * handmark library defaults to pulling from the start.
     */
    public enum Mode {
        PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    private final int mTouchSlop;
    private Mode mMode;
    private OnRefreshListener<T> mListener;
    private boolean mPulling;
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its end, so that a pull up starts a refresh. */
    protected abstract boolean isReadyForPullEnd();

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    /** The refresh that the listener was told of is done. */
    public void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode != Mode.PULL_FROM_END || mRefreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mDownY - ev.getY() > mTouchSlop) {
            mPulling = isReadyForPullEnd();
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mPulling = false;
            if (mDownY - ev.getY() > 2 * mTouchSlop && mListener != null) {
                // No loading footer is shown, unlike the handmark library.
                mRefreshing = true;
                mListener.onRefresh(this);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
        }
        return true;
    }
}
