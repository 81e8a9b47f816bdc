// Stand-in for Android-PickerView 3.x (OptionsPickerView + Builder), which no registry serves: one or
// two linked option wheels (the second wheel shows the list that belongs to the first wheel's
// choice); returnData() (or the built-in submit button) hands the chosen indexes to the caller's
// OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final OnOptionsSelectListener optionsSelectListener;
    private List<List<T>> options2Items;
    private int option1;
    private int option2;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.isDialog, builder.outSideCancelable,
                null, builder.cancelText, builder.submitText, builder.cancelColor, builder.submitColor, 0);
        this.optionsSelectListener = builder.optionsSelectListener;
        this.option1 = builder.option1;
        this.option2 = builder.option2;
        wvOption1 = newWheel(builder, builder.label1);
        wvOption2 = newWheel(builder, builder.label2);
        wvOption1.setOnItemSelectedListener(index -> {
            if (options2Items != null && index < options2Items.size()) {
                int current = wvOption2.getCurrentItem();
                List<T> items = options2Items.get(index);
                wvOption2.setAdapter(new ArrayWheelAdapter<>(items));
                wvOption2.setCurrentItem(Math.min(current, Math.max(0, items.size() - 1)));
            }
        });
    }

    private WheelView newWheel(Builder builder, String label) {
        WheelView wheel = new WheelView(builder.context);
        wheel.setTextSize(builder.contentTextSize);
        wheel.setCyclic(builder.cyclic);
        wheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
        wheel.isCenterLabel(builder.isCenterLabel);
        wheel.setLabel(label);
        wheel.setIsOptions(true);
        addWheel(wheel);
        return wheel;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wvOption1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        if (options2Items != null && !options2Items.isEmpty()) {
            int index = Math.min(option1, options2Items.size() - 1);
            wvOption2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(Math.max(0, index))));
            wvOption2.setVisibility(View.VISIBLE);
        } else {
            wvOption2.setVisibility(View.GONE);
        }
        setSelectOptions(option1, option2);
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        if (wvOption1.getAdapter() != null) {
            wvOption1.setCurrentItem(Math.min(option1, Math.max(0, wvOption1.getItemsCount() - 1)));
        }
        if (options2Items != null && option1 >= 0 && option1 < options2Items.size()) {
            List<T> items = options2Items.get(option1);
            wvOption2.setAdapter(new ArrayWheelAdapter<>(items));
            wvOption2.setCurrentItem(Math.min(option2, Math.max(0, items.size() - 1)));
        }
    }

    @Override
    public void returnData() {
        if (optionsSelectListener != null) {
            int second = options2Items == null ? 0 : wvOption2.getCurrentItem();
            // The third index is always 0 and the view argument is always null here. The library's
            // OptionsPickerView reports the third wheel's index and passes the view that was
            // clicked.
            optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), second, 0, null);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String cancelText;
        private String submitText;
        private boolean outSideCancelable = true;
        private int contentTextSize = 18;
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;
        private String label1;
        private String label2;
        private int option1;
        private int option2;
        private float lineSpacingMultiplier = 1.6f;
        private int layoutRes;
        private CustomListener customListener;
        private boolean isDialog;
        private boolean isCenterLabel = true;
        private boolean cyclic = false;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /**
         * The third label is ignored because this stub has only two wheels. The library's
         * OptionsPickerView can show a third linked wheel with that label.
         */
        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            this.label2 = label2;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        /** The caller's own layout replaces the built-in bar; customListener gets it once inflated. */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            this.isCenterLabel = isCenterLabel;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
