/*
 * Seek bar that draws evenly spaced vertical tick marks over its track. Ticks at or before the
 * thumb use the blue paint, and ticks past it use a grey paint. init sets up both round-capped 2dp
 * paints and removes padding and thumb offset. onDraw recomputes every tick position on each frame
 * from the view width and the thumb's current bounds.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;

public class RulerSeekBar extends AppCompatSeekBar {
    private boolean isLog = true;
    private Paint mRulerPaint;
    //普通刻度画笔
    private Paint mRulerPaintBg;
    //指定刻度画笔
    private int mRulerCount = 4;
    //刻度总数
    private int mRulerWidth = 2;
    //刻度宽度
    private int mRulerColor = Color.parseColor("#317CFD");
    //刻度颜色
    private boolean isShowTopOfThumb = false;
    //控制刻度是否在 SeekBar上方

    public RulerSeekBar(Context context) {
        super(context);
        init();
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerSeekBar(Context context,
                        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRulerPaint = new Paint();
        mRulerPaint.setColor(mRulerColor);
        mRulerPaint.setAntiAlias(true);
        mRulerPaint.setStrokeWidth(ConvertUtils.dp2px(2));
        mRulerPaint.setStrokeCap(Paint.Cap.ROUND);
        mRulerPaintBg = new Paint();
        mRulerPaintBg.setColor(Color.parseColor("#BABABA"));
        mRulerPaintBg.setAntiAlias(true);
        mRulerPaintBg.setStrokeWidth(ConvertUtils.dp2px(2));
        mRulerPaintBg.setStrokeCap(Paint.Cap.ROUND);

        // Zero padding and thumb offset let onDraw place ticks measured straight from the view's
        // left edge.
        setPadding(0, 0, 0, 0);
        setThumbOffset(0);
        // setSplitTrack exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSplitTrack(false);
            //不设置 seekbar的分隔
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The spacing below divides by mRulerCount - 1, so counts of 0 or 1 return here and draw
        // only the plain seek bar.
        if (getWidth() <= 0 || mRulerCount <= 1) {
            return;
        }
        //得到可以绘制的总长度
        int width = getWidth() -
                getPaddingLeft() - getPaddingRight();

        mRulerWidth = ConvertUtils.dp2px(2);

        int length = mRulerWidth;
        LogUtils.i("getWidth()==>" + getWidth() + "\tlength==>" + length);

        // Ticks span a band of getMinimumHeight() centred vertically in the view, inset 4px at top
        // and bottom.
        int i1 = getHeight() / 2 - getMinimumHeight() / 2;
        int top = i1 + 4;
        int bottom = getMinimumHeight() + top - 4;
        Rect rectSelected;
        if (getThumb() != null) {
            //判断是否已经设置滑动滑块
            rectSelected = getThumb().getBounds();
        } else {
            rectSelected = null;
        }
        for (int i = 0; i < mRulerCount; i++) {
            // Step is getWidth()/(count-1) - 1, offset by half a tick width. Example with width
            // 300, count 4 and a 6px tick: step 99, ticks at x = 3, 102, 201, 300.
            int startX = getPaddingLeft() + (getWidth() / (mRulerCount - 1) - 1) * i + mRulerWidth / 2;
            // A tick turns grey once its x lies more than one tick width right of the thumb's left
            // bound. Otherwise, or when no thumb is set, it uses the selected paint.
            if (rectSelected != null && startX > rectSelected.left + getPaddingLeft() + mRulerWidth) {
                //绘制超过已经滑动的地方
                canvas.drawLine(startX, top, startX, bottom, mRulerPaintBg);
            } else {
                //绘制低于已经滑动的地方
                canvas.drawLine(startX, top, startX, bottom, mRulerPaint);
            }
        }
    }
    public void setRulerCount(int rulerCount) {
        this.mRulerCount = rulerCount;
        requestLayout();
    }
    public void setRulerWidth(int rulerWidth) {
        this.mRulerWidth = rulerWidth;
        requestLayout();
    }
    /**
     * mRulerPaint exists only after init, so the paint is updated only once the constructor has
     * run.
     */
    public void setRulerColor(int rulerColor) {
        this.mRulerColor = rulerColor;
        if (mRulerPaint != null) {
            mRulerPaint.setColor(rulerColor);
            requestLayout();
        }
    }
    public void setShowTopOfThumb(boolean isShowTopOfThumb) {
        this.isShowTopOfThumb = isShowTopOfThumb;
        requestLayout();
    }
}
