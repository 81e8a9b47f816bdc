/*
 * Variant of the fill bar with a background image, an overlay line resized together with the fill,
 * and a fixed scale of fifteen marks. reSize measures the background to derive integer and
 * fractional step widths, at construction and after setImages. While dragging, onTouchEvent keeps
 * the fill between one step and the full width; on release it reports a step capped at 14 together
 * with the distance. setCurrentLevel and the width setters resize from code through initLayout,
 * which gives both images the same layout parameters.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.zalbelix.biz.airkeeper.R;

public class TouchImageViewNew extends FrameLayout {


    /**
     * Number of scale marks; the width minus one mark is split into LEVEL_INT - 1 = 14 steps.
     */
    private static final int LEVEL_INT = 15;

    private ImageView iv, ivBg, ivSubline;
    private int ivX;//输入栏x轴坐标

    private OnTouchOverListener onTouchOverListener;
    private int paddingSize = 0;  //竖版padding
    private boolean touchable = true;  //可以点击
    private int mWidth = 0;
    private int unitLength;  //每挡宽度
    /**
     * Unrounded step width; unlike unitLength it keeps the remainder of the division.
     */
    private float unitLengthF;  //每挡宽度
    private int mCurrentLevel;  //当前等级
    /**
     * Smallest fill width while dragging, equal to unitLength after reSize.
     */
    private int scaleWidth = 0; //最小宽度
    /**
     * Width of one scale mark, left out of the space divided into steps; 3dp unless
     * setOneScaleWidth changes it.
     */
    private int oneScaleWidth = SizeUtils.dp2px(3); //最小宽度

    public TouchImageViewNew(Context context) {
        super(context);
    }

    public TouchImageViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_auto_touch, this);
        paddingSize = ConvertUtils.dp2px(10);
        iv = findViewById(R.id.iv_wind_speed);
        ivBg = findViewById(R.id.iv_wind_speed_bg);
        ivSubline = findViewById(R.id.iv_subline);

        // Read before the view is laid out, so this is the image's position at construction; touch
        // widths are measured from it.
        ivX = (int) iv.getX();
        reSize();
    }

    //设置触摸监听器
    public void setOnTouchOverListener(OnTouchOverListener onTouchOverListener) {
        this.onTouchOverListener = onTouchOverListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setImages(@DrawableRes int resId, @DrawableRes int resId1) {
        ivBg.setImageResource(resId);
        iv.setImageResource(resId1);
        // Step widths depend on the background's measured width, so they are recomputed after the
        // images change.
        reSize();
    }



    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!touchable) {
            return false;
        }
        final int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press right of the start sets both images to the touch distance without the
                // clamping MOVE applies.
                if (x > ivX) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                    layoutParams.width = x - ivX;
                    initLayout(layoutParams);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int width = x - ivX;
                // The local copy shadows the field: the width is clamped to at least one step and
                // at most mWidth, so with a step of 30 and mWidth 423 a drag to -5 gives 30 and a
                // drag to 500 gives 423.
                int scaleWidth = this.scaleWidth;
                if (width > scaleWidth) {
                    scaleWidth = width;
                }
                int totalWidth = mWidth;
                if (scaleWidth >= totalWidth) {
                    scaleWidth = totalWidth;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                layoutParams.width = scaleWidth;
                initLayout(layoutParams);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //以下计算仅作参考
                int distance = 0;
                if (x >= ivX) {
                    // 计算滑动距离
                    distance = x - ivX;
                    // If reSize measured a zero width the step stays as it was and only the
                    // distance is reported.
                    if (unitLengthF != 0) {
                        distance = distance > mWidth ? mWidth : distance;  //距离原点的距离，计算当前滑到的等级
                        // Rounds up with the fractional step: with unitLengthF 30, a distance of
                        // 45 gives step 2, and 423 gives ceil(14.1) = 15, which the next line caps
                        // to 14; a release exactly at ivX gives step 0.
                        mCurrentLevel = (int) Math.ceil(distance / unitLengthF);
                        mCurrentLevel = mCurrentLevel > LEVEL_INT - 1 ? LEVEL_INT - 1 : mCurrentLevel;
                    }
                } else {
                    // Releasing left of the start reports step 1 with the minimum width as the
                    // distance.
                    distance = this.scaleWidth;
                    mCurrentLevel = 1;
                }
                LogUtils.i("unitLength==>" + unitLength + ",unitLengthF==>" + unitLengthF + ",oneScaleWidth==>" + oneScaleWidth + ",mWidth==>" + mWidth + ",x=" + x + ",ivX=" + ivX + ",(x - ivX)=" + (x - ivX) + ",mCurrentLevel=" + mCurrentLevel);
                if (onTouchOverListener != null) {
                    onTouchOverListener.touchOver(mCurrentLevel, distance);
                }
                break;
        }
        // 告知父控件不要干扰
        getParent().requestDisallowInterceptTouchEvent(true);


        // Consumes every action so the whole gesture stays with this view.
        return true;
    }

    /**
     * Both images receive the same parameters object, so the overlay line takes the fill's width.
     */
    private void initLayout(RelativeLayout.LayoutParams layoutParams) {
        iv.setLayoutParams(layoutParams);
        ivSubline.setLayoutParams(layoutParams);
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


    public int getCurrentLevel() {
        return mCurrentLevel;
    }

    public int getUnitLength() {
        return unitLength;
    }

    public void setUnitLength(int unitLength) {
        this.unitLength = unitLength;
    }

    public void setOneScaleWidth(int oneScaleWidth) {
        this.oneScaleWidth = oneScaleWidth;
    }

    public void setCurrentLevel(int currentLevel) {
        if (unitLength == 0) {
            // Before unitLength is known it becomes 20 pixels, or the width divided into 14 steps;
            // the bar width below is computed from unitLengthF.
            unitLength = mWidth == 0 ? 20 : mWidth / (LEVEL_INT - 1);
        }
        // Unlike TouchImageView the level is stored as given; the iv check covers the one-argument
        // constructor, which inflates no layout.
        if (this.mCurrentLevel != currentLevel && iv != null) {
            this.mCurrentLevel = currentLevel;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            // With unitLengthF 30 and a 3-pixel mark, step 2 gives 2 * 30 + 3 = 63 pixels.
            layoutParams.width = (int) (mCurrentLevel * unitLengthF + oneScaleWidth);
            initLayout(layoutParams);
        }
    }

    public void setMinWidth() {
        setFoundWidth(unitLength);
    }

    public void setMaxWidth() {
        setFoundWidth(mWidth);
    }

    public void clearWidth() {
        setFoundWidth(unitLength);
    }

    public void setFoundWidth(int width) {
        // Zero becomes five pixels more than one step.
        width = width == 0 ? unitLength + 5 : width;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.width = width;
        initLayout(layoutParams);
    }

    private void reSize() {
        // Only the attribute-set constructors inflate the layout, so otherwise sizing is skipped.
        if (ivBg == null) {
            return;
        }
        // All step widths derive from the background: with 423 pixels and a 3-pixel mark, (423 -
        // 3) / 14 gives 30 for both unitLength and unitLengthF.
        mWidth = SizeUtils.getMeasuredWidth(ivBg);
        unitLength = (mWidth - oneScaleWidth) / (LEVEL_INT - 1);
        unitLengthF = (mWidth * 1.0f - oneScaleWidth) / (LEVEL_INT - 1);
        scaleWidth = unitLength;
    }
}
