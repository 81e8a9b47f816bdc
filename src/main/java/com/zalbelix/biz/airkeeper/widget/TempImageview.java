package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * Temperature dial. A 270 degree arc runs from tempMin (lower left) to tempMax (lower right); the
 * coloured part and the thumb show the set temperature. Dragging or tapping on the dial moves the
 * temperature in steps of 1/stepFlag degree within min/max and reports it with fromUser true;
 * setTemp reports with fromUser false. Offline or disabled, the dial is grey and ignores touches.
 */
public class TempImageview extends AppCompatImageView {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private double tempMin = 16;
    private double tempMax = 30;
    // 每度的档数：1 整度，2 半度
    private int stepFlag = 1;
    private double temp = 26;
    private boolean onLine = true;

    private Paint trackPaint;
    private Paint progressPaint;
    private Paint thumbPaint;
    private final RectF arcRect = new RectF();
    private int strokeWidth;
    private int progressColor = Color.parseColor("#317CFD");
    private int offlineColor = Color.parseColor("#BABABA");

    private OnTempChangeListener changeListener;

    public TempImageview(Context context) {
        super(context);
        init();
    }

    public TempImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TempImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokeWidth = ConvertUtils.dp2px(8);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    public interface OnTempChangeListener {
        /**
         * @param temp     the temperature now shown
         * @param fromUser true for a drag or tap, false for setTemp
         */
        void onChange(double temp, boolean fromUser);
    }

    public void setChangeListener(OnTempChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Shows temp as given (a value outside min/max is drawn at the nearest end) and reports it
     * with fromUser false.
     */
    public void setTemp(Double temp) {
        if (temp == null) {
            return;
        }
        this.temp = temp;
        invalidate();
        if (changeListener != null) {
            changeListener.onChange(this.temp, false);
        }
    }

    public void setTempMinMax(double tempMin, double tempMax) {
        this.tempMin = tempMin;
        this.tempMax = tempMax;
        invalidate();
    }

    /**
     * 1: whole degrees, 2: half degrees.
     */
    public void setStepFlag(int stepFlag) {
        this.stepFlag = stepFlag <= 0 ? 1 : stepFlag;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f - strokeWidth;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        int color = (onLine && isEnabled()) ? progressColor : offlineColor;
        progressPaint.setColor(color);
        thumbPaint.setColor(color);

        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        float sweep = SWEEP_ANGLE * fraction();
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);

        double rad = Math.toRadians(START_ANGLE + sweep);
        float tx = (float) (cx + radius * Math.cos(rad));
        float ty = (float) (cy + radius * Math.sin(rad));
        canvas.drawCircle(tx, ty, strokeWidth, thumbPaint);
    }

    /**
     * Where temp lies between min and max, 0..1.
     */
    private float fraction() {
        if (tempMax <= tempMin) {
            return 0;
        }
        double f = (temp - tempMin) / (tempMax - tempMin);
        return (float) Math.max(0, Math.min(1, f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !onLine) {
            return false;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float radius = Math.min(w, h) / 2f;
                double distance = Math.sqrt(dx * dx + dy * dy);
                // Only a touch on the ring starts a change; the middle and the corners stay free.
                if (distance < radius * 0.5f || distance > radius + strokeWidth) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                changeFromUser(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                changeFromUser(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
                changeFromUser(dx, dy);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Turns the touch angle into a temperature on the step grid and reports it when it changed.
     * A touch in the open gap at the bottom goes to the nearer end.
     */
    private void changeFromUser(float dx, float dy) {
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        double rel = (angle - START_ANGLE + 720) % 360;
        if (rel > SWEEP_ANGLE) {
            rel = rel > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        double raw = tempMin + (tempMax - tempMin) * rel / SWEEP_ANGLE;
        double step = 1.0 / stepFlag;
        double value = tempMin + Math.round((raw - tempMin) / step) * step;
        value = Math.max(tempMin, Math.min(tempMax, value));
        if (value == temp) {
            return;
        }
        temp = value;
        invalidate();
        if (changeListener != null) {
            changeListener.onChange(temp, true);
        }
    }
}
