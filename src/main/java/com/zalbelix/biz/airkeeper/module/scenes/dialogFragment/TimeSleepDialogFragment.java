/*
 * Lets the user choose when a sleep period ends, either the recommended eight hours or a custom
 * hour and minute from two wheels, and reports the choice through mListener on OK. Wheel changes
 * and the first switch to the custom tab recompute endCalendar, durationLong in seconds and
 * durationTxt. onClickOk then checks that duration against a 4 to 20 hour range. A chosen time
 * earlier than now is taken as the same time tomorrow.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.view.WheelTime;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_sleep_time)
public class TimeSleepDialogFragment extends BaseSleepDialogFragment {
    @FragmentArg
    long endTime;
    @FragmentArg
    String selectedItem2;
    /**
     * Hours-and-minutes text shown on screen and passed to the listener.
     */
    String durationTxt;
    /**
     * Seconds from now to endCalendar.
     */
    long durationLong;

    @StringArrayRes(R.array.windspeed3_values)
    String[] windSpeed3Values;
    @StringArrayRes(R.array.windspeed5_values)
    String[] windSpeed5Values;
    @StringArrayRes(R.array.windspeed7_values)
    String[] windSpeed7Values;
    @StringArrayRes(R.array.windswing_values)
    String[] windSpeedSwing;
    @ViewById(R.id.timepicker)
    View idTimePicker;
    @ViewById(R.id.layout_custom)
    View layoutCustom;
    @ViewById(R.id.layout_tuijian)
    View layoutTuijian;
    @ViewById(R.id.hour)
    WheelView wvHour;
    @ViewById(R.id.min)
    WheelView wvMin;
    @ViewById(R.id.tv_slp_duration)
    TextView tvSlpDuration;

    WheelTime mWheelTime;

    SimpleDateFormat sdf = new SimpleDateFormat("");
    /**
     * Set on the first switch to the custom tab so that later switches keep the wheel values.
     */
    boolean hasSetFlag = false;

    List<String> mHourList;
    List<String> mMinList;
    /**
     * Minute choices 0, 5, ..., 55; the wheel index times 5 is the minute.
     */
    List<Integer> minVals;

    /**
     * optType as it was when the dialog opened; initTvDurationFirst picks its starting time from
     * it.
     */
    int oldType;

    @Override
    void initWheelView() {
        //时间选择器
        boolean[] type = new boolean[]{false, false, false, true, true, false};
        // gravity 17 (center), text size 16
        mWheelTime = new WheelTime(idTimePicker, type, 17, 16);
        Calendar calendar = Calendar.getInstance();

        mWheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        // Labels are given only for the hour and minute columns, the two enabled in type.
        mWheelTime.setLabels("", "", "", "时", "分", "");
        mWheelTime.setCyclic(false);
        mWheelTime.setDividerColor(Color.parseColor("#00ffffff"));
        mWheelTime.setLineSpacingMultiplier(2);
        mWheelTime.setTextColorOut(Color.parseColor("#999999"));
        mWheelTime.setTextColorCenter(Color.parseColor("#333333"));
        mWheelTime.isCenterLabel(true);

        wvHour.setOnItemSelectedListener(mItemSelectedListener);
        wvMin.setOnItemSelectedListener(mItemSelectedListener);

        wvHour.setIsOptions(true);
        wvMin.setIsOptions(true);

        minVals = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            minVals.add(5 * i);
        }
        wvMin.setAdapter(new ArrayWheelAdapter<>(minVals));

        // The wheels start at endTime when one was given, otherwise at the current time.
        Calendar calendar2 = Calendar.getInstance();
        if (endTime>0){
            calendar2.setTime(new Date(endTime));
        }
        wvHour.setCurrentItem(calendar2.get(Calendar.HOUR_OF_DAY));
        initMinWheelView(calendar2);

        oldType = optType;
        // A dialog opened on the custom tab computes its duration at once; otherwise this waits
        // for the first selection of the custom tab.
        if (optType==1){
            initTvDurationFirst();
        }
    }

    /**
     * Snaps the minute up to the next multiple of 5 and writes it back to calendar, so callers see
     * the change: 14:23 becomes 14:25. 14:58 gives 60, which the lenient Calendar turns into
     * 15:00, which is why the hour wheel is set after the minute.
     */
    private void initMinWheelView(Calendar calendar) {
        int min = calendar.get(Calendar.MINUTE);
        int j;
        if (minVals.contains(calendar.get(Calendar.MINUTE))) {
            wvMin.setCurrentItem(minVals.indexOf(min));
        } else {
            j = (min + 5) / 5 * 5;
            // a rounded-up 60 rolls over to minute 0 of the next hour
            wvMin.setCurrentItem(minVals.indexOf(j % 60));
            calendar.set(Calendar.MINUTE,j);
        }
        wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
    }

    Calendar endCalendar = Calendar.getInstance();

    /**
     * A change on either wheel recomputes the duration.
     */
    OnItemSelectedListener mItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            initTvDuration();
        }
    };

    private void initTvDuration() {
        // Builds today at the wheel hour and minute with seconds cleared; getDuration moves it to
        // tomorrow if it has already passed. A durationLong of 27000 puts 7 and 30 into the text.
        endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
        endCalendar.set(Calendar.MINUTE, minVals.get(wvMin.getCurrentItem()));
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        durationLong = getDuration(endCalendar);
        durationTxt = (int) (durationLong / 3600) + "小时" +
                (int) ((durationLong % 3600) / 60) + "分钟";
        tvSlpDuration.setText("持续" + durationTxt);
    }

    /**
     * The start point depends on oldType: a saved endTime when opened on custom, now plus 8 hours
     * when opened on recommended, otherwise the top of the current hour. It is then snapped to the
     * 5-minute grid. oldType 1 with no endTime takes the last branch.
     */
    private void initTvDurationFirst() {
        endCalendar = Calendar.getInstance();
        if (oldType==1 && endTime>0){
            endCalendar.setTimeInMillis(endTime);
        }else if (oldType==0){
            endCalendar.add(Calendar.HOUR, 8);
        }else{
            endCalendar.set(Calendar.MINUTE, 0);
        }
        initMinWheelView(endCalendar);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);
        durationLong = getDuration(endCalendar);
        durationTxt = (int) (durationLong / 3600) + "小时" +
                (int) ((durationLong % 3600) / 60) + "分钟";
        tvSlpDuration.setText("持续" + durationTxt);
    }

    /**
     * Returns seconds from now (seconds cleared) to calendar, adding a day to calendar itself if
     * it lies before now. At 22:00, a 06:00 target becomes tomorrow and yields 28800; a target
     * equal to now yields 0.
     */
    private long getDuration(Calendar calendar) {
        Calendar moment = Calendar.getInstance();
        moment.set(Calendar.SECOND, 0);
        moment.set(Calendar.MILLISECOND, 0);
        if (calendar.before(moment)) {
            calendar.add(Calendar.DATE, 1);
        }

        return (calendar.getTimeInMillis() - moment.getTimeInMillis()) / 1000;
    }


    @Override
    String getTitle() {
        return "睡眠时间";
    }

    @Override
    String[] getTabData() {
        return new String[]{"推荐", "自定义"};
    }

    @Override
    void onClickOk() {
        // The recommended tab always reports 28800 s, while its end time is set 8 h 10 min ahead.
        if (optType==0){
            durationLong = 28800;
            endCalendar = Calendar.getInstance();
            endCalendar.add(Calendar.HOUR_OF_DAY, 8);
            endCalendar.add(Calendar.MINUTE, 10);
        }
        // Custom choices must fall between 14400 and 72000 seconds inclusive.
        if (durationLong<4*3600){
            ToastUtils.showShort("选择时间不能小于4小时");
            return;
        }
        if (durationLong>20*3600){
            ToastUtils.showShort("选择时间不能大于20小时");
            return;
        }
        if (mListener != null) {
            mListener.onClick(optType, selectedIds, durationTxt, endCalendar.getTimeInMillis());
        }
        dismiss();
    }

    @Override
    boolean isExeDevice(RoomDevice roomDevice) {
        //空调过滤
        return TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(),roomDevice.getDeviceType());
    }

    @Override
    OnTabSelectListener getTabSelectListener() {
        return new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                optType = position;
                // Tab 0 sets a fixed text and an end 8 hours ahead, and onClickOk replaces that
                // end time. Tab 1 initialises the wheels' duration only once.
                if (position == 0) {
                    layoutCustom.setVisibility(View.GONE);
                    layoutTuijian.setVisibility(View.VISIBLE);
                    durationTxt = "8小时";
                    endCalendar = Calendar.getInstance();
                    endCalendar.add(Calendar.HOUR_OF_DAY, 8);
                } else {
                    layoutCustom.setVisibility(View.VISIBLE);
                    layoutTuijian.setVisibility(View.GONE);
                    if (!hasSetFlag){
                        hasSetFlag = true;
                        initTvDurationFirst();
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }


}
