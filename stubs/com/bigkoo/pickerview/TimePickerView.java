// Stand-in for Android-PickerView 3.x (TimePickerView + Builder), which no registry serves: a
// date/time picker of six WheelViews (those with a true type flag show); returnData() (or the
// built-in submit button) hands the chosen time to the caller's OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePickerView extends BasePickerView {

    private final WheelTime wheelTime;
    private final OnTimeSelectListener timeSelectListener;

    private TimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.isDialog, builder.outSideCancelable,
                builder.decorView, builder.cancelText, builder.submitText, builder.cancelColor, builder.submitColor, builder.titleSize);
        this.timeSelectListener = builder.timeSelectListener;
        WheelView[] wheels = new WheelView[WheelTime.WHEEL_ID_NAMES.length];
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(builder.context);
            addWheel(wheels[i]);
        }
        wheelTime = new WheelTime(wheels, builder.type, 17, builder.contentSize);
        wheelTime.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
        wheelTime.setCyclic(builder.cyclic);
        wheelTime.isCenterLabel(builder.isCenterLabel);
        wheelTime.setLabels(builder.labels[0], builder.labels[1], builder.labels[2], builder.labels[3], builder.labels[4], builder.labels[5]);
        setDate(builder.date);
    }

    /** Moves the wheels to this time; null means now. */
    public void setDate(Calendar date) {
        Calendar calendar = date == null ? Calendar.getInstance() : date;
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    @Override
    public void returnData() {
        if (timeSelectListener == null) {
            return;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(wheelTime.getTime());
            // The view argument is always null here, while the library's TimePickerView passes the
            // view that was clicked.
            timeSelectListener.onTimeSelect(date, null);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};
        private String cancelText;
        private String submitText;
        private int contentSize = 17;
        private int titleSize;
        private boolean outSideCancelable = true;
        private boolean cyclic = false;
        private int submitColor = Color.BLUE;
        private int cancelColor = Color.BLUE;
        private Calendar date;
        private float lineSpacingMultiplier = 1.6f;
        private int layoutRes;
        private CustomListener customListener;
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean isDialog;
        private boolean isCenterLabel = true;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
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

        public Builder setDate(Calendar date) {
            this.date = date;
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

        public Builder setLabel(String labelYear, String labelMonth, String labelDay, String labelHours, String labelMins, String labelSeconds) {
            this.labels = new String[]{labelYear, labelMonth, labelDay, labelHours, labelMins, labelSeconds};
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

        /** The parent the picker is added to when it is not a dialog. */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
