/*
 * Draws an editable step chart of temperature offsets: a dashed frame with grid lines, labels
 * relative to Ts, and a filled stepped outline of data, where each value is a band count from 0 at
 * the frame's bottom to 3 at its top. The Ts labels flip with the work mode set through setType.
 * onDraw calls drawAxis before the other steps because it refreshes the tick spacing that drawing
 * and touch handling share. While editable, touches select the nearest point, drag it vertically
 * within 0 to 3, and round it to a whole band on release, changing the list getData returns.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义折线
 *
 */
public class CustomTempLineChart extends View {

    /**
     * Plotted values, one per hour index, in grid bands above the frame's bottom; init loads nine
     * sample values and setData replaces the list.
     */
    List<Float> data = new ArrayList<>();

    Paint mAxisPaint;
    //主体折线
    Paint mLinePaint;
    //折线下画填充色
    Paint mfillPaint;
    //折点
    Paint mCirclePaint;
    //折点
    Paint mCircleFillPaint;
    //辅助文字画笔
    Paint txtPaint;
    //暂存编辑后的Ｙ坐标值
    float value;

    /**
     * Pixel size copied from the measure specs in onMeasure; all drawing and hit testing is
     * derived from these and offset.
     */
    int width;
    int height;
    /**
     * 30dp margin around the plot frame, holding the axis labels and title.
     */
    int offset;
    //数据点半径
    int radius;
    //X轴间距
    float xTickWidth;
    //Y轴间距
    float yTickWidth;
    //主题文字
    private String title = "温度℃";
    //是否是可编辑的
    private boolean isEditable = true;
    //y轴等分个数
    int yNum = 3;
    //选中的点序号
    int selectPoint = 0;
    //工作模式(hot/cold)
    private ModeUtils.WORKMODE mType = ModeUtils.WORKMODE.COLD;
    //move事件中相对DOWN事件的Y方向偏移量
    float deltY = 0;
    //move事件触发前DOWN事件的X坐标
    float downX;
    /**
     * Y of the DOWN event; -1 here and in downX marks a rejected press, so later MOVE events are
     * ignored.
     */
    float downY;

    /**
     * Reused by drawAxis and drawLine; each resets it before adding its own shape.
     */
    Path path;

    public enum ModeType {COLD, HOT}

    public CustomTempLineChart(Context context) {
        super(context);
        init();
    }

    public CustomTempLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        //边框
        mAxisPaint = new Paint();
        mAxisPaint.setColor(Color.parseColor("#d2d2d2"));
        mAxisPaint.setStrokeWidth(SizeUtils.dp2px(0.5f));
        mAxisPaint.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));
        mAxisPaint.setStyle(Paint.Style.STROKE);

        offset = SizeUtils.dp2px(30f);

        data.add(0f);
        data.add(1f);
        data.add(1f);
        data.add(2f);
        data.add(3f);
        data.add(3f);
        data.add(2f);
        data.add(1f);
        data.add(3f);

        //辅助说明文字
        txtPaint = new Paint();
        txtPaint.setColor(Color.parseColor("#999999"));
        txtPaint.setTextSize(SizeUtils.dp2px(11f));
        txtPaint.setTextAlign(Paint.Align.RIGHT);
        txtPaint.setAntiAlias(true);

        path = new Path();

        //主体曲线
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#317CFD"));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(SizeUtils.dp2px(1f));

        mfillPaint = new Paint();
        mfillPaint.setStyle(Paint.Style.FILL);
        mfillPaint.setColor(Color.parseColor("#40317CFD"));

        //数据折点
        radius = SizeUtils.dp2px(3f);
        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.parseColor("#317CFD"));
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(SizeUtils.dp2px(1f));

        mCircleFillPaint = new Paint();
        mCircleFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCircleFillPaint.setStrokeWidth(SizeUtils.dp2px(1f));
        mCircleFillPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawAxis goes first since drawTxt, drawLine and later touches depend on the spacing it
        // computes.
        drawAxis(canvas);
        drawTxt(canvas);
        drawLine(canvas);

    }

    private void drawLine(Canvas canvas) {
        // Same closed path serves as both the stroked line and the shaded fill, starting and
        // ending at the bottom-left corner. With height 390, offset 90 and yTickWidth 70, value 3
        // maps to y = 390 - 90 - 210 = 90, the frame's top.
        path.reset();
        path.moveTo(offset, height - offset);
        for (int i = 0; i < data.size(); i++) {
            if (i < data.size() - 1) {
                path.lineTo(offset + i * xTickWidth, height - offset - data.get(i) * yTickWidth);
                // Holds each value flat across to the next point's x to form a step.
                path.lineTo(offset + (i + 1) * xTickWidth, height - offset - data.get(i) * yTickWidth);
            } else {
                path.lineTo(offset + i * xTickWidth, height - offset - data.get(i) * yTickWidth);
                // After the last point the outline drops to the baseline so the fill closes
                // cleanly.
                path.lineTo(offset + i * xTickWidth, height - offset);
            }
        }
        path.lineTo(offset, height - offset);
        canvas.drawPath(path, mLinePaint);
        canvas.drawPath(path, mfillPaint);

        //数据折点
        if (isEditable) {
            for (int i = 0; i < data.size(); i++) {
                canvas.drawCircle(offset + i * xTickWidth, height - offset - data.get(i) * yTickWidth, radius, mCircleFillPaint);
                canvas.drawCircle(offset + i * xTickWidth, height - offset - data.get(i) * yTickWidth, radius, mCirclePaint);
            }
        }

    }

    private void drawTxt(Canvas canvas) {
        txtPaint.setTextAlign(Paint.Align.RIGHT);
        int padding = SizeUtils.dp2px(5f);

        // In COLD mode the scale runs from Ts at the bottom up to Ts+3; in any other mode Ts is at
        // the top and Ts-3 at the bottom. All four lines get a label, the lowest at offset + 3 *
        // yTickWidth, the frame's bottom.
        if (mType == ModeUtils.WORKMODE.COLD) {
            canvas.drawText("Ts+3", offset - padding, offset + padding, txtPaint);
            canvas.drawText("Ts+2", offset - padding, offset + yTickWidth + padding, txtPaint);
            canvas.drawText("Ts+1", offset - padding, offset + 2 * yTickWidth + padding, txtPaint);
            canvas.drawText("Ts", offset - padding, offset + 3 * yTickWidth + padding, txtPaint);
        } else {
            canvas.drawText("Ts", offset - padding, offset + padding, txtPaint);
            canvas.drawText("Ts-1", offset - padding, offset + yTickWidth + padding, txtPaint);
            canvas.drawText("Ts-2", offset - padding, offset + 2 * yTickWidth + padding, txtPaint);
            canvas.drawText("Ts-3", offset - padding, offset + 3 * yTickWidth + padding, txtPaint);
        }


        for (int i = 0; i < data.size(); i++) {
            // RIGHT-aligned text shifted by half its width ends up centred under the point.
            canvas.drawText("" + i, offset + i * xTickWidth + txtPaint.measureText("" + i) / 2, height - offset / 2, txtPaint);
        }


        // Left alignment is restored to RIGHT at the start of the next call, since the paint is
        // shared.
        txtPaint.setTextAlign(Paint.Align.LEFT);
        if (!TextUtils.isEmpty(title)) {
            canvas.drawText(title, offset, offset - padding, txtPaint);
        }
        canvas.drawText("时h", width - offset + padding, height - offset, txtPaint);


    }

    private void drawAxis(Canvas canvas) {
        //外框
        path.reset();
        path.addRect(offset, offset, width - offset, height - offset, Path.Direction.CCW);
        canvas.drawPath(path, mAxisPaint);

        //内框
        path.reset();

        // Band height: (390 - 180) / 3 = 70 for height 390 and offset 90.
        yTickWidth = (height - offset * 2f) / yNum;

        for (int i = 1; i <= yNum - 1; i++) {
            path.moveTo(offset, offset + i * yTickWidth);
            path.lineTo(width - offset, offset + i * yTickWidth);
            canvas.drawPath(path, mAxisPaint);
            path.reset();
        }

        // Needs at least two points because n points span n - 1 gaps; with fewer, xTickWidth is
        // left unchanged. Width 990, offset 90 and nine points give 101.25.
        if (!data.isEmpty() && data.size() > 1) {
            path.reset();
            xTickWidth = (width - offset * 2f) / (data.size() - 1);

            for (int i = 1; i < data.size() - 1; i++) {
                path.moveTo(offset + i * xTickWidth, offset);
                path.lineTo(offset + i * xTickWidth, height - offset);
                canvas.drawPath(path, mAxisPaint);

            }

        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses spec sizes regardless of mode; drawing reads these fields, not getWidth or
        // getHeight.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consumes the event without acting, so nothing further receives it.
        if (!isEditable) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                if (x < offset || x > width - offset) {
                    downX = -1;
                    downY = -1;
                    return true;
                }
                // Half a tick is added before truncation so the nearest point wins: x = 250 with
                // offset 90 and xTickWidth 101.25 gives (160 + 50.625) / 101.25 = 2.08, so point
                // 2.
                selectPoint = (int) ((x - offset + xTickWidth / 2f) / xTickWidth);
                if (selectPoint < 0 || selectPoint >= data.size()) {
                    downX = -1;
                    downY = -1;
                    return true;
                }

                // Every MOVE starts from this press-time value rather than the last drag.
                value = data.get(selectPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX > 0 && downY > 0) {
                    // A move that is more horizontal than vertical is ignored.
                    if (Math.abs(downX - x) > Math.abs(downY - y)) {
                        return true;
                    }
                    // Upward drag gives a positive delta, scaled by 0.8 so the point moves slower
                    // than the finger.
                    deltY = (downY - y) * 0.8f;
                    // Example: pressed value 2, drag down 70 px with yTickWidth 70 gives 2 + (-56
                    // / 70) = 1.2.
                    float tempV = (int) value + (deltY / yTickWidth);
                    // Results outside 0 to 3, the full frame height, are dropped and the last
                    // accepted value stays.
                    if (tempV < 0 || tempV > 3) {
                        return true;
                    }

                    data.set(selectPoint, tempV);
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Checked because a rejected DOWN can leave selectPoint past the end; otherwise
                // the value snaps to the nearest band, so 1.2 becomes 1.
                if (selectPoint >= 0 && selectPoint < data.size()) {
                    value = data.get(selectPoint);
                    data.set(selectPoint, Math.round(value) * 1f);
                }

                invalidate();
                break;
        }


        return true;
    }

    /**
     * Live list; drags modify it in place.
     */
    public List<Float> getData() {
        return data;
    }

    public void setData(List<Float> data) {
        this.data = data;
        invalidate();
    }

    public ModeUtils.WORKMODE getType() {
        return mType;
    }

    /**
     * Redraws so the Ts labels switch to the new mode.
     */
    public void setType(ModeUtils.WORKMODE type) {
        mType = type;
        invalidate();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Redraws so the point markers show or hide immediately.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        invalidate();
    }
}
