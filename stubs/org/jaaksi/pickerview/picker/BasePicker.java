// Stand-in for the jaaksi pickerview library (picker.BasePicker), which no registry serves: a row of
// PickerView columns in a LinearLayout, shown in the IPickerDialog the builder was given.
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePicker {

    /** Lets the caller style each column as it is created. */
    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context mContext;
    protected final LinearLayout mPickerContainer;
    protected final List<PickerView> mPickerViews = new ArrayList<>();
    protected IPickerDialog iPickerDialog;
    protected Interceptor mInterceptor;

    public BasePicker(Context context) {
        mContext = context;
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPickerContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds a column taking an equal share of the width, styled by the interceptor. */
    protected PickerView createPickerView() {
        PickerView pickerView = new PickerView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView, params);
        mPickerViews.add(pickerView);
        return pickerView;
    }

    /** The row of columns (the dialog puts it into its own layout). */
    public LinearLayout view() {
        return mPickerContainer;
    }

    public IPickerDialog dialog() {
        return iPickerDialog;
    }

    public void setPickerBackgroundColor(int color) {
        mPickerContainer.setBackgroundColor(color);
    }

    /** false while a column is still being dragged. */
    public boolean canSelected() {
        for (PickerView pickerView : mPickerViews) {
            if (pickerView.isScrolling()) {
                return false;
            }
        }
        return true;
    }

    /** The user confirmed: hand the selection to the listener. */
    public abstract void onConfirm();
}
