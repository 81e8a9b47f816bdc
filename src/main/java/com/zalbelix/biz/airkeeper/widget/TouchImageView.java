/*
 * Draws a horizontal fill bar that follows the finger and turns the release point into a discrete
 * wind-speed step. onLayout derives the per-step width and the minimum bar width from the view
 * width and the step count mLevel. onTouchEvent resizes the inflated image while the finger moves
 * and, on release, computes a 1-based step and reports it with the distance to the listener.
 * getWindLevel maps a step onto ModeUtils.WINDLEVEL values, and setCurrentLevel and the width
 * setters size the bar from code. setLevel takes effect at the next layout pass, since only
 * onLayout recomputes the step width.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;

import org.jetbrains.annotations.NotNull;

public class TouchImageView extends FrameLayout {

    private ImageView iv;
    private int ivX;//输入栏x轴坐标
    private int moveX;// 滑动的距离
    private OnTouchOverListener onTouchOverListener;
    /**
     * Number of steps the width is divided into; zero skips the step-width calculation in
     * onLayout.
     */
    private int mLevel = 3; //风速等级 默认三级
    private boolean touchable = true;  //可以点击
    private int mWidth = 0;
    /**
     * Width of one step in pixels, from onLayout or setUnitLength; while it is zero a release does
     * not change the current step.
     */
    private int unitLength;  //每挡宽度
    /**
     * 1-based step from the last release or setCurrentLevel call.
     */
    private int mCurrentLevel;  //当前等级
    /**
     * Width the bar falls back to when the finger moves to or left of the image's start.
     */
    private int scaleWidth = 0; //最小宽度


    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the child layout into this frame; iv must sit in a RelativeLayout there,
        // because every width change casts its layout params to RelativeLayout.LayoutParams.
        LayoutInflater.from(context).inflate(R.layout.view_auto_touch, this);
        iv = findViewById(R.id.iv_wind_speed);
    }

    //设置触摸监听器
    public void setOnTouchOverListener(OnTouchOverListener onTouchOverListener) {
        this.onTouchOverListener = onTouchOverListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Left edge of the image relative to this view; touch x minus ivX gives the bar width.
        ivX = (int) iv.getX();
        mWidth = getWidth();
        if (mLevel != 0) {
            // Division binds before the +1, so a width of 300 with 3 steps gives 300/3+1 = 101;
            // the extra pixel keeps mLevel * unitLength above mWidth, so even a release at the far
            // edge yields at most step mLevel (300/101+1 = 3).
            unitLength = mWidth / mLevel + 1;
            // With 3 steps the divisor is 15/3 = 5, so a 101-pixel step gives a minimum width of
            // 20.
            scaleWidth = unitLength / (15 / mLevel);
        }
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false while disabled lets the event go to other views.
        if (!touchable) {
            return false;
        }
        final int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveX = x;
                // A press at or left of the image's start leaves the bar width unchanged.
                if (x > ivX) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                    layoutParams.width = x - ivX;
                    iv.setLayoutParams(layoutParams);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int width = x - ivX;
                // Dragging to or past the start keeps a small visible bar instead of a zero or
                // negative width.
                if (width <= 0) {
                    width = scaleWidth;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                layoutParams.width = width;
                iv.setLayoutParams(layoutParams);               //进行控件参数的设置
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int distance = 0;
                if (x >= ivX) {
                    // 计算滑动距离
                    distance = x - ivX;
                    if (unitLength != 0) {
                        distance = distance > mWidth ? mWidth : distance;  //距离原点的距离，计算当前滑到的等级
                        // Integer division makes steps 1-based: with unitLength 101, a distance of
                        // 0 to 100 gives step 1 and 250 gives 250/101+1 = 3.
                        mCurrentLevel = (distance / unitLength) + 1;
                    }
                    LogUtils.i("unitLength==>" + unitLength + ",(x - ivX)=" + (x - ivX));
                } else {
                    // Releasing left of the start selects step 1 and reports a distance of 0.
                    mCurrentLevel = 1;
                }
                if (onTouchOverListener != null) {
                    onTouchOverListener.touchOver(mCurrentLevel, distance);
                }
                break;
        }
        // 告知父控件不要干扰
        getParent().requestDisallowInterceptTouchEvent(true);
        // Returning true for every action keeps the later MOVE and UP events of the gesture coming
        // here, and the call before it stops the parent, such as a scroll view, from intercepting
        // them.
        return true;
    }

    public interface OnTouchOverListener {
        void touchOver(int level, int width);
    }


    public boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }


    /**
     * Maps the step of the last release or setCurrentLevel call.
     */
    public ModeUtils.WINDLEVEL getWindLevel(boolean isVertical) {
        return getWindLevel(getCurrentLevel(), isVertical);
    }

    /**
     * Uses the vertical-model mapping.
     */
    public ModeUtils.WINDLEVEL getWindLevel(int level) {
        return getWindLevel(level, true);
    }


    /**
     * 得到当前风速值等级,2种机型换算
     */
    @NotNull
    public ModeUtils.WINDLEVEL getWindLevel(int currentLevel, boolean isVertical) {

        //非标准版换算
        ModeUtils.WINDLEVEL windlevel = ModeUtils.WINDLEVEL.LOW;
        // The 1-based step becomes a zero-based index compared with enum ordinals; an index other
        // than those of LOW, MID and HIGH falls back to the highest value for the model.
        int level = currentLevel - 1;
        if (level == ModeUtils.WINDLEVEL.LOW.ordinal()) {
            windlevel = isVertical ? ModeUtils.WINDLEVEL.LOW : ModeUtils.WINDLEVEL.second;
        } else if (level == ModeUtils.WINDLEVEL.MID.ordinal()) {
            windlevel = isVertical ? ModeUtils.WINDLEVEL.MID : ModeUtils.WINDLEVEL.third;
        } else if (level == ModeUtils.WINDLEVEL.HIGH.ordinal()) {
            windlevel = isVertical ? ModeUtils.WINDLEVEL.HIGH : ModeUtils.WINDLEVEL.forth;
        } else {
            windlevel = isVertical ? ModeUtils.WINDLEVEL.HIGH : ModeUtils.WINDLEVEL.forth;
        }

        //标准版换算
        if (mLevel > 3) {
            // With more than three steps the first mapping is replaced: the index is matched
            // against the ordinals of second to sixth offset by six, and any other index gives
            // second.
            if (level == ModeUtils.WINDLEVEL.second.ordinal() - 6) {
                windlevel = ModeUtils.WINDLEVEL.second;
            } else if (level == ModeUtils.WINDLEVEL.third.ordinal() - 6) {
                windlevel = ModeUtils.WINDLEVEL.third;
            } else if (level == ModeUtils.WINDLEVEL.forth.ordinal() - 6) {
                windlevel = ModeUtils.WINDLEVEL.forth;
            } else if (level == ModeUtils.WINDLEVEL.fifth.ordinal() - 6) {
                windlevel = ModeUtils.WINDLEVEL.fifth;
            } else if (level == ModeUtils.WINDLEVEL.sixth.ordinal() - 6) {
                windlevel = ModeUtils.WINDLEVEL.sixth;
            } else {
                windlevel = ModeUtils.WINDLEVEL.second;
            }
        }

        return windlevel;
    }


    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public int getUnitLength() {
        return unitLength;
    }

    public void setUnitLength(int unitLength) {
        this.unitLength = unitLength;
    }

    public void setCurrentLevel(int currentLevel) {
        if (unitLength == 0) {
            // Before the first layout unitLength is still zero, so 80 pixels per step is used.
            unitLength = 80;
        }
        // currentLevel is zero-based and stored 1-based; an unchanged step returns early without
        // touching the layout.
        if (this.mCurrentLevel == currentLevel + 1) return;
        this.mCurrentLevel = currentLevel + 1;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // With unitLength 101, setCurrentLevel(1) stores step 2 and sets the bar to 202 pixels.
        layoutParams.width = mCurrentLevel * unitLength;
        iv.setLayoutParams(layoutParams);

    }

    public void setMinWidth() {
        // With a width of 300 this gives 300/15+10 = 30 pixels.
        setFoundWidth(mWidth / 15 + 10);
    }

    public void setMaxWidth() {
        setFoundWidth(mWidth);
    }

    public void setFoundWidth(int width) {
        // A zero width, as mWidth is before the first layout, becomes 80 pixels.
        width = width == 0 ? 80 : width;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.width = width;
        iv.setLayoutParams(layoutParams);
    }


}
