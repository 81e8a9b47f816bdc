// Stand-in for SectorProgressView (com.timqi.sectorprogressview.ColorfulRingProgressView), which no
// registry serves: a ring whose arc (percent of 360 degrees, from the top, clockwise) is drawn in a
// gradient from the start colour to the end colour over a light background ring.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ColorfulRingProgressView extends View {

    private float percent = 75;
    private float strokeWidth;
    private int bgColor = 0xffe1e1e1;
    private int fgColorStart = 0xffffe400;
    private int fgColorEnd = 0xffff4800;
    private float startAngle = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    /**
     * Only passes attrs on to View. None of the ring's own XML attributes (percent, colours,
     * stroke width, start angle) are read here, unlike the library, where the layout can set each
     * of them.
     */
    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = dp2px(21);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setShader(new LinearGradient(oval.left, oval.top, oval.left, oval.bottom, fgColorStart, fgColorEnd, Shader.TileMode.MIRROR));
        paint.setColor(Color.BLACK);
        canvas.drawArc(oval, startAngle - 90, percent * 3.6f, false, paint);
    }

    /** 0 to 100. */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setStrokeWidthDp(float dp) {
        this.strokeWidth = dp2px(dp);
        invalidate();
    }

    public void setFgColorStart(int fgColorStart) {
        this.fgColorStart = fgColorStart;
        invalidate();
    }

    public void setFgColorEnd(int fgColorEnd) {
        this.fgColorEnd = fgColorEnd;
        invalidate();
    }
}
