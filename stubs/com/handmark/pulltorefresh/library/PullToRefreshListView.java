// Stand-in for the handmark pull-to-refresh library (the maker's fork): the pull-to-refresh list.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // A plain ListView with attrs ignored, unlike the handmark list's own subclass.
        return new ListView(context);
    }

    public ListView getRefreshListView() {
        return mRefreshableView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = mRefreshableView;
        int last = list.getCount() - 1;
        if (list.getLastVisiblePosition() < last) {
            return false;
        }
        View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
        return lastChild == null || lastChild.getBottom() <= list.getHeight();
    }
}
