/*
 * NestedScrollView that reports each scroll position change to one optional listener, passing the
 * new horizontal and vertical offsets and leaving the scrolling itself to the superclass.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class TouchNestedScrollView extends NestedScrollView {

    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public TouchNestedScrollView(Context context) {
        super(context);
    }

    public TouchNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the superclass has handled the change; without a listener, scrolling behaves
        // as in the base class.
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int x, int y);
    }
}
