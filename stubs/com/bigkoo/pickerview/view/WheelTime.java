// Stand-in for Android-PickerView 3.x (view.WheelTime), which no registry serves: drives the six
// date/time WheelViews (year, month, day, hour, min, second) of a picker and reads the chosen time.
// Given a caller's view, it finds those wheels by their id names ("year", "month", "day", "hour",
// "min", "second"); the wheels whose type flag is false are hidden.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelTime {

    public static final String[] WHEEL_ID_NAMES = {"year", "month", "day", "hour", "min", "second"};
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final WheelView[] wheels;

    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        this(findWheels(view), type, gravity, textSize);
    }

    public WheelTime(WheelView[] wheels, boolean[] type, int gravity, int textSize) {
        this.wheels = wheels;
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] == null) {
                continue;
            }
            // The gravity argument is ignored in this stub. The library sets it on each wheel.
            wheels[i].setTextSize(textSize);
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
        if (wheels[0] != null) {
            wheels[0].setOnItemSelectedListener(index -> updateDays());
        }
        if (wheels[1] != null) {
            wheels[1].setOnItemSelectedListener(index -> updateDays());
        }
    }

    private static WheelView[] findWheels(View view) {
        WheelView[] found = new WheelView[WHEEL_ID_NAMES.length];
        String pkg = view.getContext().getPackageName();
        for (int i = 0; i < WHEEL_ID_NAMES.length; i++) {
            int id = view.getResources().getIdentifier(WHEEL_ID_NAMES[i], "id", pkg);
            if (id != 0) {
                View wheel = view.findViewById(id);
                if (wheel instanceof WheelView) {
                    found[i] = (WheelView) wheel;
                }
            }
        }
        return found;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /** month is 0-based as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        set(0, range(START_YEAR, END_YEAR), year - START_YEAR);
        set(1, range(1, 12), month);
        set(2, range(1, daysIn(year, month)), day - 1);
        set(3, range(0, 23), h);
        set(4, range(0, 59), m);
        set(5, range(0, 59), s);
    }

    private void set(int wheel, List<Integer> items, int current) {
        if (wheels[wheel] == null) {
            return;
        }
        wheels[wheel].setAdapter(new ArrayWheelAdapter<>(items));
        wheels[wheel].setCurrentItem(Math.max(0, Math.min(items.size() - 1, current)));
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void updateDays() {
        if (wheels[0] == null || wheels[1] == null || wheels[2] == null) {
            return;
        }
        int days = daysIn(START_YEAR + wheels[0].getCurrentItem(), wheels[1].getCurrentItem());
        set(2, range(1, days), wheels[2].getCurrentItem());
    }

    private int value(int wheel, int fallback) {
        if (wheels[wheel] == null || wheels[wheel].getAdapter() == null) {
            return fallback;
        }
        Object item = wheels[wheel].getAdapter().getItem(wheels[wheel].getCurrentItem());
        return item instanceof Integer ? (Integer) item : fallback;
    }

    /** The chosen time as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        Calendar now = Calendar.getInstance();
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d",
                value(0, now.get(Calendar.YEAR)), value(1, now.get(Calendar.MONTH) + 1), value(2, now.get(Calendar.DAY_OF_MONTH)),
                value(3, 0), value(4, 0), value(5, 0));
    }

    public void setLabels(String labelYear, String labelMonth, String labelDay, String labelHours, String labelMins, String labelSeconds) {
        String[] labels = {labelYear, labelMonth, labelDay, labelHours, labelMins, labelSeconds};
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] != null && labels[i] != null) {
                wheels[i].setLabel(labels[i]);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) {
            if (wheel != null) {
                wheel.setCyclic(cyclic);
            }
        }
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView wheel : wheels) {
            if (wheel != null) {
                wheel.setDividerColor(dividerColor);
            }
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        for (WheelView wheel : wheels) {
            if (wheel != null) {
                wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
            }
        }
    }

    public void setTextColorOut(int textColorOut) {
        for (WheelView wheel : wheels) {
            if (wheel != null) {
                wheel.setTextColorOut(textColorOut);
            }
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        for (WheelView wheel : wheels) {
            if (wheel != null) {
                wheel.setTextColorCenter(textColorCenter);
            }
        }
    }

    public void isCenterLabel(boolean isCenterLabel) {
        for (WheelView wheel : wheels) {
            if (wheel != null) {
                wheel.isCenterLabel(isCenterLabel);
            }
        }
    }
}
