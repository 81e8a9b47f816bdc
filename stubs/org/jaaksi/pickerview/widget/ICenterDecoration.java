// Stand-in for the jaaksi pickerview library (widget.ICenterDecoration): draws the band behind the
// selected row of a PickerView.
package org.jaaksi.pickerview.widget;

import android.graphics.Canvas;

public interface ICenterDecoration {
    void drawIndicator(PickerView pickerView, Canvas canvas, int left, int top, int right, int bottom);
}
