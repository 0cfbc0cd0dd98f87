/*
 * Measures to its full content height, so an outer scrolling view does all the scrolling.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list as tall as all its rows, for a page that scrolls as a whole.
 */
public class ListViewNoVScroll extends ListView {

    public ListViewNoVScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height is ignored. AT_MOST with the largest size that fits the spec's
        // 30-bit size field makes ListView measure every row and take their summed height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
