/*
 * Platform ScrollView with the same forwarding as the nested variant: each onScrollChanged call
 * passes the new left and top offsets to the listener, if one is set.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，监听ScrollView滚动位置
 */
public class TouchScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public TouchScrollView(Context context) {
        super(context);
    }

    public TouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument superclass constructor exists only from API 21.
     */
    public TouchScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The old offsets oldl and oldt are dropped, so a listener that needs the change must keep
        // the previous values itself.
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int x, int y);
    }
}
