package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small colour mark of one air-guard index: a rounded bar filled with the colour of the index
 * level (e.g. "#52C41A"). Grey until a colour is set.
 */
public class AmIndexView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color = Color.parseColor("#BABABA");

    public AmIndexView(Context context) {
        super(context);
    }

    public AmIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * color is a colour string as Color.parseColor reads it; an empty one leaves the mark as it is.
     */
    public void setColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        this.color = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        paint.setColor(color);
        float corner = Math.min(rect.width(), rect.height()) / 2f;
        canvas.drawRoundRect(rect, corner, corner, paint);
    }
}
