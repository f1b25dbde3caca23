/*
 * ScrollView subclass that calls back with the new and old offsets whenever its scroll position
 * changes.
 */
package cn.fenrator.dcb.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll position change to one listener.
 */
public class DcbScrollView extends ScrollView {
    /**
     * Only one listener is kept; a later setOnScrollChanged call replaces the earlier one, and
     * passing null turns reporting off.
     */
    private OnScrollListener listener;

    public DcbScrollView(Context context) {
        super(context);
    }

    public DcbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChanged(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first so its own scroll handling is finished before the listener
        // sees the position; l and t are the new horizontal and vertical offsets, oldl and oldt
        // the previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
