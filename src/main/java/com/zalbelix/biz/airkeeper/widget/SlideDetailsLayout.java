package com.zalbelix.biz.airkeeper.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages on top of each other: the first child is the front page, the second the details page
 * below it. Pulling up at the end of the front page opens the details (OPEN), pulling down at the
 * top of the details closes them again (CLOSE). A pull shorter than a fifth of the height springs
 * back. The listener hears each change of status.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private static final float SWITCH_PERCENT = 0.2f;
    private static final long DURATION = 300;

    private View mFrontView;
    private View mBehindView;
    private Status mStatus = Status.CLOSE;
    // 0 shows the front page, -height shows the details page
    private float mOffset;
    private float mInitMotionX;
    private float mInitMotionY;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    private OnSlideDetailsListener mOnSlideDetailsListener;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.mOnSlideDetailsListener = listener;
    }

    public void smoothOpen(boolean smooth) {
        if (mStatus != Status.OPEN) {
            mStatus = Status.OPEN;
            // Before the first layout there is nothing to animate; onLayout places the pages.
            moveTo(-getMeasuredHeight(), smooth && getMeasuredHeight() > 0);
            notifyStatus();
        }
    }

    public void smoothClose(boolean smooth) {
        if (mStatus != Status.CLOSE) {
            mStatus = Status.CLOSE;
            moveTo(0, smooth);
            notifyStatus();
        }
    }

    private void notifyStatus() {
        if (mOnSlideDetailsListener != null) {
            mOnSlideDetailsListener.onStatucChanged(mStatus);
        }
    }

    private void moveTo(float target, boolean smooth) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!smooth) {
            setOffset(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFrontView = getChildAt(0);
        mBehindView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // An open layout that got a new size (or was opened before its first layout) keeps showing
        // the details page.
        if (changed && mStatus == Status.OPEN && (mAnimator == null || !mAnimator.isRunning())) {
            mOffset = -height;
        }
        int top = (int) mOffset;
        mFrontView.layout(0, top, width, top + height);
        mBehindView.layout(0, top + height, width, top + 2 * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitMotionX = ev.getX();
                mInitMotionY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mInitMotionX;
                float dy = ev.getY() - mInitMotionY;
                if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
                    return false;
                }
                if (mStatus == Status.CLOSE) {
                    return dy < 0 && !canScroll(mFrontView, 1);
                } else {
                    return dy > 0 && !canScroll(mBehindView, -1);
                }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mInitMotionY;
        int height = getMeasuredHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mStatus == Status.CLOSE) {
                    setOffset(Math.max(-height, Math.min(0, dy)));
                } else {
                    setOffset(Math.max(-height, Math.min(0, -height + dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStatus == Status.CLOSE) {
                    if (-dy > height * SWITCH_PERCENT) {
                        smoothOpen(true);
                    } else {
                        moveTo(0, true);
                    }
                } else {
                    if (dy > height * SWITCH_PERCENT) {
                        smoothClose(true);
                    } else {
                        moveTo(-height, true);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Whether the page, or any scrolling view in it, can still scroll in that direction
     * (1 down, -1 up), in which case the page keeps the gesture.
     */
    private boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
