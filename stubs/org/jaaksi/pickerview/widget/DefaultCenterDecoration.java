// Stand-in for the jaaksi pickerview library (widget.DefaultCenterDecoration), which no registry
// serves: fills the selected row's band with a colour and draws a line above and below it.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

public class DefaultCenterDecoration implements ICenterDecoration {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasFill;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public DefaultCenterDecoration(Context context) {
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
    }

    /** Fills the band with this colour. */
    public DefaultCenterDecoration setDrawable(int color) {
        fillPaint.setColor(color);
        hasFill = true;
        return this;
    }

    public DefaultCenterDecoration setLineColor(int lineColor) {
        linePaint.setColor(lineColor);
        return this;
    }

    /** 0 draws no lines. */
    public DefaultCenterDecoration setLineWidth(float lineWidth) {
        linePaint.setStrokeWidth(lineWidth);
        return this;
    }

    public DefaultCenterDecoration setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    @Override
    public void drawIndicator(PickerView pickerView, Canvas canvas, int left, int top, int right, int bottom) {
        left += marginLeft;
        top += marginTop;
        right -= marginRight;
        bottom -= marginBottom;
        if (hasFill) {
            canvas.drawRect(left, top, right, bottom, fillPaint);
        }
        if (linePaint.getStrokeWidth() > 0) {
            canvas.drawLine(left, top, right, top, linePaint);
            canvas.drawLine(left, bottom, right, bottom, linePaint);
        }
    }
}
