// Stand-in for TwinklingRefreshLayout 1.0.x (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout),
// which no registry serves: a FrameLayout around one content view. Pulling the content down while it
// is at its top shows the header view; released past the header height it calls onRefresh. Pulling
// it up at its end (or, with auto load-more, scrolling a RecyclerView to its end) calls onLoadMore.
// finishRefreshing()/finishLoadmore() put the content back.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TwinklingRefreshLayout extends FrameLayout {

    private static String HEADER_CLASS_NAME = "";
    private static String FOOTER_CLASS_NAME = "";

    private final float headHeight;
    private final float maxHeadHeight;
    private final float bottomHeight;
    private final float maxBottomHeight;
    private final int touchSlop;

    private final FrameLayout headerContainer;
    private final FrameLayout bottomContainer;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private View childView;
    private View targetView;
    private RefreshListenerAdapter refreshListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean autoLoadMore = false;
    private boolean isRefreshing;
    private boolean isLoadingMore;

    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pullDirection;
    private float offset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headHeight = 80 * density;
        maxHeadHeight = 150 * density;
        bottomHeight = 60 * density;
        maxBottomHeight = 120 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerContainer = new FrameLayout(context);
        headerContainer.setTranslationY(-headHeight);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP));
        bottomContainer = new FrameLayout(context);
        bottomContainer.setTranslationY(bottomHeight);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) bottomHeight, Gravity.BOTTOM));

        // With no default class set, or one that cannot be built, this stub leaves the layout with
        // no header or footer, while the library falls back to a header and footer of its own.
        Object header = newDefault(HEADER_CLASS_NAME, context);
        if (header instanceof IHeaderView) {
            setHeaderView((IHeaderView) header);
        }
        Object footer = newDefault(FOOTER_CLASS_NAME, context);
        if (footer instanceof IBottomView) {
            setBottomView((IBottomView) footer);
        }
    }

    private static Object newDefault(String className, Context context) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    /** Header class (with a (Context) constructor) every layout starts with. */
    public static void setDefaultHeader(String className) {
        HEADER_CLASS_NAME = className;
    }

    /** Footer class (with a (Context) constructor) every layout starts with. */
    public static void setDefaultFooter(String className) {
        FOOTER_CLASS_NAME = className;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (targetView == null) {
            setTargetView(content());
        }
        headerContainer.bringToFront();
        bottomContainer.bringToFront();
    }

    /** The content: the first child that is not the header or footer container. */
    private View content() {
        if (childView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerContainer && child != bottomContainer) {
                    childView = child;
                    break;
                }
            }
        }
        return childView;
    }

    public void setHeaderView(IHeaderView header) {
        if (header == null) {
            return;
        }
        headerContainer.removeAllViews();
        headerContainer.addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerView = header;
    }

    public void setBottomView(IBottomView bottom) {
        if (bottom == null) {
            return;
        }
        bottomContainer.removeAllViews();
        bottomContainer.addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomView = bottom;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /** With over-scroll on, the content may be pulled beyond the header/footer height. */
    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    /** Load more as soon as the content is scrolled to its end. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** The view whose scroll position decides whether a pull refreshes or loads more. */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
        if (targetView instanceof RecyclerView) {
            ((RecyclerView) targetView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (autoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private View scrollView() {
        return targetView != null ? targetView : content();
    }

    private boolean canChildScrollUp() {
        View view = scrollView();
        return view != null && view.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View view = scrollView();
        return view != null && view.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !isRefreshing && !isLoadingMore && !canChildScrollUp()) {
                    pullDirection = 1;
                    return true;
                }
                if (dy < -touchSlop && enableLoadmore && !isRefreshing && !isLoadingMore && !canChildScrollDown()) {
                    pullDirection = -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullDirection == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (event.getY() - downY) / 2f;
                if (pullDirection > 0) {
                    // Over-scroll here only raises the cap on how far a pull can go; in the
                    // library it also makes the content bounce when a fling reaches its top or
                    // end.
                    float max = enableOverScroll ? maxHeadHeight : headHeight;
                    setOffset(Math.max(0, Math.min(max, dy)));
                    if (headerView != null) {
                        headerView.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
                    }
                } else {
                    float max = enableOverScroll ? maxBottomHeight : bottomHeight;
                    setOffset(-Math.max(0, Math.min(max, -dy)));
                    if (bottomView != null) {
                        bottomView.onPullingUp(-offset / bottomHeight, maxBottomHeight, bottomHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = pullDirection;
                pullDirection = 0;
                if (event.getAction() == MotionEvent.ACTION_UP && direction > 0 && offset >= headHeight) {
                    startRefresh();
                } else if (event.getAction() == MotionEvent.ACTION_UP && direction < 0 && -offset >= bottomHeight) {
                    startLoadMore();
                } else {
                    setOffset(0);
                    if (headerView != null) {
                        headerView.reset();
                    }
                    if (bottomView != null) {
                        bottomView.reset();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Moves the content (and the header or footer with it) by this many pixels; down is positive. */
    private void setOffset(float value) {
        // Every move here is immediate; the library animates the content into the refreshing or
        // loading position and back to rest.
        offset = value;
        if (content() != null) {
            childView.setTranslationY(value);
        }
        headerContainer.setTranslationY(-headHeight + Math.max(0, value));
        bottomContainer.setTranslationY(bottomHeight + Math.min(0, value));
    }

    private void startRefresh() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        setOffset(headHeight);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (isLoadingMore || isRefreshing || !enableLoadmore) {
            return;
        }
        isLoadingMore = true;
        setOffset(-bottomHeight);
        if (bottomView != null) {
            bottomView.startAnim(maxBottomHeight, bottomHeight);
        }
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        isRefreshing = false;
        if (headerView != null) {
            headerView.onFinish();
            headerView.reset();
        }
        if (!isLoadingMore) {
            setOffset(0);
        }
        if (refreshListener != null) {
            refreshListener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        isLoadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.reset();
        }
        if (!isRefreshing) {
            setOffset(0);
        }
        if (refreshListener != null) {
            refreshListener.onFinishLoadMore();
        }
    }
}
