// Stand-in for the jaaksi pickerview library (picker.OptionPicker + Builder), which no registry
// serves: an option picker of `hierarchy` columns. setData gives each column its own list (or, given
// fewer lists than columns, fills a column from the selected option's getSubs()); onConfirm hands
// the selected positions and options to the OnOptionSelectListener.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.List;

public class OptionPicker extends BasePicker {

    public interface OnOptionSelectListener {
        void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptions);
    }

    public interface Formatter {
        CharSequence format(OptionPicker picker, int column, int index, CharSequence value);
    }

    private final int mHierarchy;
    private final OnOptionSelectListener mOnOptionSelectListener;
    private Formatter mFormatter;
    private List<? extends OptionDataSet>[] mOptions;

    private OptionPicker(Context context, int hierarchy, OnOptionSelectListener listener) {
        super(context);
        mHierarchy = hierarchy;
        mOnOptionSelectListener = listener;
    }

    private void initPickerViews() {
        for (int i = 0; i < mHierarchy; i++) {
            final int column = i;
            PickerView pickerView = createPickerView();
            pickerView.setFormatter((view, index, text) -> mFormatter == null ? text : mFormatter.format(this, column, index, text));
            pickerView.setOnSelectedListener((view, position) -> fillColumnsFrom(column + 1));
        }
    }

    @SafeVarargs
    public final void setData(List<? extends OptionDataSet>... options) {
        mOptions = options;
        for (int i = 0; i < mHierarchy && i < options.length; i++) {
            mPickerViews.get(i).setItems(options[i]);
            mPickerViews.get(i).setSelectedPosition(0);
        }
        fillColumnsFrom(options.length);
    }

    /** Columns from `start` on that got no list of their own show the subs of the previous column's choice. */
    private void fillColumnsFrom(int start) {
        if (mOptions == null) {
            return;
        }
        for (int i = Math.max(start, mOptions.length); i < mHierarchy; i++) {
            OptionDataSet parent = mPickerViews.get(i - 1).getSelectedItem();
            mPickerViews.get(i).setItems(parent == null ? null : parent.getSubs());
        }
    }

    /** Selects, column by column, the option whose getValue() equals the given value (null or unmatched keeps the column as it is). */
    public void setSelectedWithValues(String... values) {
        for (int i = 0; i < mHierarchy && i < values.length; i++) {
            PickerView pickerView = mPickerViews.get(i);
            List<? extends OptionDataSet> items = pickerView.getItems();
            for (int j = 0; j < items.size(); j++) {
                if (values[i] != null && values[i].equals(items.get(j).getValue())) {
                    pickerView.setSelectedPosition(j);
                    fillColumnsFrom(i + 1);
                    break;
                }
            }
        }
    }

    @Override
    public void onConfirm() {
        if (mOnOptionSelectListener == null) {
            return;
        }
        int[] positions = new int[mHierarchy];
        OptionDataSet[] selected = new OptionDataSet[mHierarchy];
        for (int i = 0; i < mHierarchy; i++) {
            positions[i] = mPickerViews.get(i).getSelectedPosition();
            selected[i] = mPickerViews.get(i).getSelectedItem();
        }
        mOnOptionSelectListener.onOptionSelect(this, positions, selected);
    }

    public static class Builder {
        private final Context mContext;
        private final int mHierarchy;
        private final OnOptionSelectListener mOnOptionSelectListener;
        private IPickerDialog mPickerDialog;
        private Interceptor mInterceptor;
        private Formatter mFormatter;

        public Builder(Context context, int hierarchy, OnOptionSelectListener listener) {
            mContext = context;
            mHierarchy = hierarchy;
            mOnOptionSelectListener = listener;
        }

        public Builder dialog(IPickerDialog dialog) {
            mPickerDialog = dialog;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            mFormatter = formatter;
            return this;
        }

        public OptionPicker create() {
            OptionPicker picker = new OptionPicker(mContext, mHierarchy, mOnOptionSelectListener);
            picker.mInterceptor = mInterceptor;
            picker.mFormatter = mFormatter;
            picker.iPickerDialog = mPickerDialog;
            picker.initPickerViews();
            if (mPickerDialog != null) {
                mPickerDialog.onCreate(picker);
            }
            return picker;
        }
    }
}
