// Stand-in for the jaaksi pickerview library (widget.PickerView), which no registry serves: one
// column of an OptionPicker, drawing its options around a selected centre row; dragging or tapping
// a row moves the selection.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {

    /** Turns an option into the text the column shows. */
    public interface TextFormatter {
        CharSequence format(PickerView pickerView, int index, CharSequence text);
    }

    /** Told when the user moved the selection. */
    public interface OnSelectedListener {
        void onSelected(PickerView pickerView, int selectedPosition);
    }

    private List<? extends OptionDataSet> items = new ArrayList<>();
    private int selectedPosition;
    private int visibleItemCount = 5;
    private float minTextSize;
    private float maxTextSize;
    private int centerColor = 0xFF333333;
    private int outColor = 0xFF999999;
    private ICenterDecoration centerDecoration;
    private TextFormatter formatter;
    private OnSelectedListener onSelectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float dragOffset;
    private boolean dragging;

    public PickerView(Context context) {
        super(context);
        minTextSize = sp(14);
        maxTextSize = sp(16);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
        requestLayout();
    }

    /** Text size (sp) of the other rows and of the selected row. */
    public void setTextSize(int minText, int maxText) {
        minTextSize = sp(minText);
        maxTextSize = sp(maxText);
        requestLayout();
        invalidate();
    }

    public void setCenterDecoration(ICenterDecoration centerDecoration) {
        this.centerDecoration = centerDecoration;
        invalidate();
    }

    /** Colour of the selected row and of the other rows. */
    public void setColor(int centerColor, int outColor) {
        this.centerColor = centerColor;
        this.outColor = outColor;
        invalidate();
    }

    public void setFormatter(TextFormatter formatter) {
        this.formatter = formatter;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void setItems(List<? extends OptionDataSet> items) {
        this.items = items == null ? new ArrayList<OptionDataSet>() : items;
        if (selectedPosition >= this.items.size()) {
            selectedPosition = Math.max(0, this.items.size() - 1);
        }
        invalidate();
    }

    public List<? extends OptionDataSet> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = Math.max(0, Math.min(items.size() - 1, selectedPosition));
        invalidate();
    }

    public OptionDataSet getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedPosition);
    }

    public boolean isScrolling() {
        return dragging;
    }

    private float itemHeight() {
        return maxTextSize * 2.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * visibleItemCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        if (centerDecoration != null) {
            centerDecoration.drawIndicator(this, canvas, 0, (int) (centerY - rowHeight / 2f), getWidth(), (int) (centerY + rowHeight / 2f));
        }
        if (items.isEmpty()) {
            return;
        }
        int shift = Math.round(dragOffset / rowHeight);
        int center = selectedPosition - shift;
        for (int row = -visibleItemCount / 2; row <= visibleItemCount / 2; row++) {
            int index = center + row;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            CharSequence text = items.get(index).getCharSequence();
            if (formatter != null) {
                text = formatter.format(this, index, text);
            }
            paint.setTextSize(row == 0 ? maxTextSize : minTextSize);
            paint.setColor(row == 0 ? centerColor : outColor);
            float y = centerY + row * rowHeight + (dragOffset - shift * rowHeight);
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(text), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float rowHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            // On release the selection only snaps by the rows dragged, or jumps to the tapped row
            // when the finger moved less than a quarter row. This stub has no fling or inertia
            // scroll, unlike the library's PickerView, which keeps scrolling after a quick swipe.
            case MotionEvent.ACTION_UP:
                int steps;
                if (Math.abs(event.getY() - downY) < rowHeight / 4f) {
                    steps = Math.round((event.getY() - getHeight() / 2f) / rowHeight);
                } else {
                    steps = -Math.round((event.getY() - downY) / rowHeight);
                }
                dragOffset = 0;
                dragging = false;
                setSelectedPosition(selectedPosition + steps);
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(this, selectedPosition);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                dragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
