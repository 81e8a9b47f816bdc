/*
 * Runs a popup wizard that creates timed schedules for several devices in a space, or edits one
 * existing schedule for one device. Step 1 (creation only) builds a selection set of devices. Step
 * 2 captures an HH:mm time into time and a seven-bit weekly mask into repeatCode. Step 3 captures
 * on/off plus a temperature, kept in currentTemp or currentWaterTemp depending on the device type.
 * On commit, these shared fields are copied into ClockBean objects and passed to
 * SceneFloorPresenter. Edit mode needs both roomDevice and clockBean non-null; it skips step 1 and
 * prefills steps 2 and 3 from the bean.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.constant.DeviceStatic;
import com.zalbelix.biz.airkeeper.module.scenes.floor.SceneFloorPresenter;
import com.zalbelix.biz.airkeeper.module.scenes.floor.SceneFloorSelectDeviceAdapter;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.RepeatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * One View.OnClickListener dispatches every button in all three steps by view id, so a new
 * clickable view needs both a listener registration in an init method and a case in onClick.
 */
public class FloorAddClockPop extends PopupWindow implements View.OnClickListener {

    View rootView;
    LinearLayout selectDeviceLL, selectTimeLL, selectStateLL;
    RecyclerView deviceRV;
    private TimePickerView mPvTime;
    RadioGroup groupRG;
    RadioButton onceRB, weekdayRB, weekendRB, everydayRB;
    Switch powerSwitch;
    TextView cancelT, setTimeT;
    Switch day0Switch, day1Switch, day2Switch, day3Switch, day4Switch, day5Switch, day6Switch;
    LinearLayout tempLL, e28SetLL, e27SetLL;
    TextView tvIntTep, tvIntTep2;
    TextView tvPointTep, tvPointTep2;
    /**
     * Only the picker callback assigns this, and that callback runs when setDeviceStateT calls
     * returnData; it stays null until the user has passed through step 2.
     */
    String time;
    /**
     * Recomputed in the constructor; true only when both an existing device and an existing clock
     * were supplied.
     */
    boolean isEdit = true;
    /**
     * 设备集合
     */
    HashSet<RoomDevice> roomDevices = new HashSet<>();
    /**
     * Bit 6 (the leftmost of seven) maps to day0Switch and bit 0 to day6Switch, so 0b1111100 = 124
     * means day0 through day4.
     */
    private int repeatCode = 0b0000000;
    /**
     * These stay 0 until initWeekRepeatView assigns them; ONCE is the empty mask, so "once" and
     * "no day chosen" are the same value.
     */
    private int ONCE, WEEKDAY, WEEKEND, EVERYDAY;
    List<Switch> daySwitchList = new ArrayList<>();
    OnRepeatSelectListener listener;
    String spaceId;
    Context context;
    RoomDevice roomDevice;
    ClockBean clockBean;
    List<ClockBean> clockBeans;
    SceneFloorPresenter presenter;
    DeviceManager baseDeviceManager;
    String userId;

    public FloorAddClockPop(String spaceId, RoomDevice roomDevice, ClockBean clockBean, Context context, SceneFloorPresenter presenter, DeviceManager baseDeviceManager, String userId) {
        // Fixed 303dp width converted to pixels; the height follows the content.
        super(ConvertUtils.dp2px(303f), ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_floor_add_clock, null);
        setContentView(rootView);
        setOutsideTouchable(true);
        setFocusable(true);
        this.spaceId = spaceId;
        this.roomDevice = roomDevice;
        this.clockBean = clockBean;
        this.context = context;
        this.presenter = presenter;
        this.baseDeviceManager = baseDeviceManager;
        this.userId = userId;
        selectDeviceLL = rootView.findViewById(R.id.selectDeviceLL);
        selectTimeLL = rootView.findViewById(R.id.timeLL);
        selectStateLL = rootView.findViewById(R.id.stateLL);

        // In edit mode initDeviceList never runs, so deviceRV, cancelT and setTimeT get no
        // listeners and roomDevices stays empty.
        isEdit = roomDevice != null && clockBean != null;
        if (!isEdit) {
            initDeviceList();
        }
        // initTime and initState read clockBean and roomDevice when editing, so both must run
        // after those fields are assigned above.
        initTime();
        initState();
        // Editing starts at the time step because the device is already fixed.
        showStep(isEdit ? 2 : 1);
    }

    public void setListener(OnRepeatSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelT:
            case R.id.closeImg2:
            case R.id.closeImg:
                dismiss();
                break;
            case R.id.setTimeT:
                // Blocks moving on to the time step until at least one device has been toggled on
                // in the list.
                if (roomDevices.isEmpty()) {
                    ToastUtils.showShort("请选择设备");
                    return;
                } else {
                    showStep(2);
                }
                break;
            case R.id.lastStepT1:
                // In edit mode this button is relabelled as cancel, because there is no device
                // step to go back to.
                if (isEdit) {
                    dismiss();
                } else {
                    showStep(1);
                }
                break;
            case R.id.setDeviceStateT:
                // Fires the picker's select callback, which writes the chosen hour and minute into
                // time; commit depends on this having run.
                mPvTime.returnData();
                // Both panels are hidden first so that a previous visit to step 3 cannot leave the
                // wrong panel visible.
                e28SetLL.setVisibility(View.GONE);
                e27SetLL.setVisibility(View.GONE);
                if (isEdit) {
                    if (roomDevice.isE27()) {
                        e27SetLL.setVisibility(View.VISIBLE);
                    } else {
                        e28SetLL.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A mixed selection sets both flags and shows both temperature panels, and
                    // each device later takes the value for its own type.
                    boolean isE27 = false;
                    boolean isE28 = false;
                    for (RoomDevice roomDevice : roomDevices) {
                        if (roomDevice.isE27()) {
                            isE27 = true;
                        } else {
                            isE28 = true;
                        }
                    }
                    if (isE27) {
                        e27SetLL.setVisibility(View.VISIBLE);
                        // A DEFAULT_VALUE of 100 marks a temperature that was never set, so the
                        // default is seeded only on the first visit and later adjustments survive
                        // going back and forth.
                        if (currentWaterTemp == DEFAULT_VALUE) {
                            setWaterTemp((double) DeviceStatic.hotWaterTempDefault);
                        }
                    }
                    if (isE28) {
                        e28SetLL.setVisibility(View.VISIBLE);
                        if (currentTemp == DEFAULT_VALUE) {
                            setTemp((double) DeviceStatic.indoorTempDefault);
                        }
                    }
                }
                showStep(3);
                break;
            case R.id.lastStepT2:
                showStep(2);
                break;
            case R.id.commitT:
                // Edits the passed bean in place; when power is off, tempSetting keeps whatever
                // value the bean already held.
                if (isEdit) {
                    clockBean.setExecutionTime(time);
                    clockBean.setCycleRule(RepeatUtils.getDayNumbersByDaysCode(repeatCode));
                    clockBean.setSwitchStatus((powerSwitch.isChecked() ? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF).getCode());
                    if (powerSwitch.isChecked()) {
                        if (roomDevice.isE27()) {
                            clockBean.setTempSetting(currentWaterTemp);
                        } else {
                            clockBean.setTempSetting(currentTemp);
                        }
                    }
                    clockBean.setUpdateTime(String.valueOf(System.currentTimeMillis()));
                    presenter.update(roomDevice, clockBean);
                } else {
                    // A fresh list on every commit, so pressing commit twice does not resend
                    // earlier beans.
                    clockBeans = new ArrayList<>();
                    for (RoomDevice device : roomDevices) {
                        ClockBean bean = new ClockBean();
                        bean.setDeviceId(device.getDeviceId());
                        if (device.isE27()) {
                            bean.setRunMode(ModeUtils.WORKMODE.HOT.getCode());
                        } else {
                            bean.setRunMode(ModeUtils.WORKMODE.HOT_FLOOR.getCode());
                        }
                        bean.setStatus(1);
                        bean.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
                        // Starts from the device's current setting, which is overwritten below
                        // only when power is on.
                        bean.setTempSetting(device.getTempSetting());
                        bean.setWindSpeed(device.getWindSpeed());
                        // Integer.parseInt throws NumberFormatException if userId is null or not
                        // numeric.
                        bean.setUserId(Integer.parseInt(userId));
                        bean.setProductId(device.getProductId());
                        bean.setExecutionTime(time);
                        bean.setCycleRule(RepeatUtils.getDayNumbersByDaysCode(repeatCode));
                        // This overwrites the ON status set a few lines above with the power
                        // switch state.
                        bean.setSwitchStatus((powerSwitch.isChecked() ? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF).getCode());
                        if (powerSwitch.isChecked()) {
                            if (device.isE27()) {
                                bean.setTempSetting(currentWaterTemp);
                            } else {
                                bean.setTempSetting(currentTemp);
                            }
                        }
                        bean.setUpdateTime(String.valueOf(System.currentTimeMillis()));
                        clockBeans.add(bean);
                    }
                    presenter.save(clockBeans, spaceId);
                }
                break;
            case R.id.minusImg2:
                // Steps of 0.5 are applied only while the result stays within the min/max bounds,
                // so pressing at a bound does nothing and the value never leaves the range.
                if (currentWaterTemp - 0.5 >= DeviceStatic.hotWaterTempMin) {
                    setWaterTemp(currentWaterTemp - 0.5);
                }
                break;
            case R.id.plusImg2:
                if (currentWaterTemp + 0.5 <= DeviceStatic.hotWaterTempMax) {
                    setWaterTemp(currentWaterTemp + 0.5);
                }
                break;
            case R.id.minusImg:
                if (currentTemp - 0.5 >= DeviceStatic.indoorTempMin) {
                    setTemp(currentTemp - 0.5);
                }
                break;
            case R.id.plusImg:
                if (currentTemp + 0.5 <= DeviceStatic.indoorTempMax) {
                    setTemp(currentTemp + 0.5);
                }
                break;
        }
    }

    /**
     * 显示第几步
     *
     * @param stage 1：选择设备 2：设置时间 3：设置状态
     */
    private void showStep(int stage) {
        // Only one section is visible at a time; any stage other than 1, 2 or 3 leaves visibility
        // unchanged.
        switch (stage) {
            case 1:
                selectDeviceLL.setVisibility(View.VISIBLE);
                selectTimeLL.setVisibility(View.GONE);
                selectStateLL.setVisibility(View.GONE);
                break;
            case 2:
                selectDeviceLL.setVisibility(View.GONE);
                selectTimeLL.setVisibility(View.VISIBLE);
                selectStateLL.setVisibility(View.GONE);
                break;
            case 3:
                selectDeviceLL.setVisibility(View.GONE);
                selectTimeLL.setVisibility(View.GONE);
                selectStateLL.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initDeviceList() {
        rootView.findViewById(R.id.cancelT).setOnClickListener(this);
        rootView.findViewById(R.id.setTimeT).setOnClickListener(this);
        deviceRV = rootView.findViewById(R.id.deviceRV);
        deviceRV.setLayoutManager(new LinearLayoutManager(context));
        SceneFloorSelectDeviceAdapter deviceAdapter = new SceneFloorSelectDeviceAdapter(context);
        deviceAdapter.bindToRecyclerView(deviceRV);
        // The list holds the devices returned for this spaceId; positions used by the click
        // handler index into this same list.
        List<RoomDevice> deviceList = baseDeviceManager.getFloorDevice(spaceId);
        deviceAdapter.setNewData(deviceList);

        // Each tap toggles a device, keeping the adapter's position set and the roomDevices set in
        // step with each other.
        deviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            RoomDevice roomDevice = deviceList.get(position);
            if (!deviceAdapter.selectIndexs.contains(position)) {
                deviceAdapter.selectIndexs.add(position);
                roomDevices.add(roomDevice);
            } else {
                // Boxing makes this remove the element equal to position; on a List, remove(int)
                // would remove by index instead.
                deviceAdapter.selectIndexs.remove(Integer.valueOf(position));
                roomDevices.remove(roomDevice);
            }
            // Redraws all rows so the selection marks follow selectIndexs.
            deviceAdapter.notifyDataSetChanged();
        });

    }

    private void initTime() {
        initTimePickerView();
        initWeekRepeatView();
        if (isEdit) {
            ((TextView) rootView.findViewById(R.id.lastStepT1)).setText("取消");
        }
    }

    /**
     * 时间
     */
    private void initTimePickerView() {
        rootView.findViewById(R.id.closeImg).setOnClickListener(this);
        rootView.findViewById(R.id.lastStepT1).setOnClickListener(this);
        rootView.findViewById(R.id.setDeviceStateT).setOnClickListener(this);
        // The callback formats the picked Date as 24-hour HH:mm; setType enables only the hour and
        // minute wheels.
        mPvTime = new TimePickerView.Builder(context, ((date, v) -> time = new SimpleDateFormat("HH:mm").format(date)))
                .setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(0)//标题文字大小
                .setContentSize(16)//内容文字大小
                .setTitleSize(14)
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.LTGRAY)
                .setLineSpacingMultiplier(1.9f)
                .setDecorView((ViewGroup) rootView.findViewById(R.id.timepicker))
                .setLabel("", "", "", "时", "分", "")
                .isDialog(false)//是否显示为对话框样式
                .build();
        // Defaults to the current time, overridden by the saved time when editing.
        Calendar calendar = Calendar.getInstance();
        if (isEdit) {
            String time = clockBean.getExecutionTime();
            if (!TextUtils.isEmpty(time)) {
                String[] times = time.split(":");
                // Only a value of exactly "H:M" form is applied; anything else leaves the current
                // time. Integer.valueOf throws if either part is not numeric.
                if (times.length == 2) {
                    int hour = Integer.valueOf(times[0]);
                    int min = Integer.valueOf(times[1]);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, min);
                }
            }
        }
        // Hides the picker's own top bar, because the popup's step buttons replace its
        // cancel/confirm actions.
        View view = mPvTime.findViewById(R.id.rv_topbar);
        view.setVisibility(View.GONE);
        // The picker is shown inline in the timepicker container given as its decor view, not as a
        // separate dialog.
        mPvTime.setDate(calendar);
        mPvTime.show(false);
    }

    /**
     * 周期
     */
    private void initWeekRepeatView() {
        // Parsed from binary strings: ONCE = 0, WEEKDAY = 124, WEEKEND = 3, EVERYDAY = 127.
        ONCE = Integer.parseInt("0000000", 2);
        WEEKDAY = Integer.parseInt("1111100", 2);
        WEEKEND = Integer.parseInt("0000011", 2);
        EVERYDAY = Integer.parseInt("1111111", 2);

        rootView.findViewById(R.id.closeImg).setOnClickListener(this);
        rootView.findViewById(R.id.lastStepT1).setOnClickListener(this);
        rootView.findViewById(R.id.setDeviceStateT).setOnClickListener(this);
        groupRG = rootView.findViewById(R.id.groupRG);
        onceRB = ((RadioButton) rootView.findViewById(R.id.onceRB));
        weekdayRB = ((RadioButton) rootView.findViewById(R.id.weekdayRB));
        weekendRB = ((RadioButton) rootView.findViewById(R.id.weekendRB));
        everydayRB = ((RadioButton) rootView.findViewById(R.id.everydayRB));
        onceRB.setOnCheckedChangeListener(dayGroupCheckListener);
        weekdayRB.setOnCheckedChangeListener(dayGroupCheckListener);
        weekendRB.setOnCheckedChangeListener(dayGroupCheckListener);
        everydayRB.setOnCheckedChangeListener(dayGroupCheckListener);
        day0Switch = ((Switch) rootView.findViewById(R.id.day0Switch));
        day1Switch = ((Switch) rootView.findViewById(R.id.day1Switch));
        day2Switch = ((Switch) rootView.findViewById(R.id.day2Switch));
        day3Switch = ((Switch) rootView.findViewById(R.id.day3Switch));
        day4Switch = ((Switch) rootView.findViewById(R.id.day4Switch));
        day5Switch = ((Switch) rootView.findViewById(R.id.day5Switch));
        day6Switch = ((Switch) rootView.findViewById(R.id.day6Switch));

        daySwitchList.add(day0Switch);
        daySwitchList.add(day1Switch);
        daySwitchList.add(day2Switch);
        daySwitchList.add(day3Switch);
        daySwitchList.add(day4Switch);
        daySwitchList.add(day5Switch);
        daySwitchList.add(day6Switch);
        // 监听开关按钮
        for (Switch daySwitch : daySwitchList) {
            daySwitch.setOnCheckedChangeListener(dayCheckListener);
        }
        // When editing, the stored cycle rule is converted to a mask and pushed to both the radio
        // group and the day switches.
        if (isEdit) {
            String cycleRule = clockBean.getCycleRule();
            if (!TextUtils.isEmpty(cycleRule)) {
                initRepeatUI(RepeatUtils.getDaysCodeByDayNumbers(cycleRule));
            }
        }
    }

    /**
     * Preset radio buttons replace the whole mask and then redraw the day switches.
     */
    CompoundButton.OnCheckedChangeListener dayGroupCheckListener = (buttonView, isChecked) -> {
        // isPressed filters out the programmatic setChecked calls made by refreshDayGroupUI and
        // refreshDayUI, which would otherwise feed back into repeatCode.
        if (!buttonView.isPressed()) {
            return;
        }
        // Checking one radio button also unchecks the others, which fires this listener with
        // false; only the newly checked one is acted on.
        if (!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.onceRB:
                repeatCode = ONCE;
                refreshDayUI();
                break;
            case R.id.weekdayRB:
                repeatCode = WEEKDAY;
                refreshDayUI();
                break;
            case R.id.weekendRB:
                repeatCode = WEEKEND;
                refreshDayUI();
                break;
            case R.id.everydayRB:
                repeatCode = EVERYDAY;
                refreshDayUI();
                break;
        }
    };
    /**
     * A day switch toggles its own bit, and then the preset radio buttons are re-matched.
     */
    CompoundButton.OnCheckedChangeListener dayCheckListener = (buttonView, isChecked) -> {
        if (!buttonView.isPressed()) {
            return;
        }
        for (int i = 0; i < daySwitchList.size(); i++) {
            if (daySwitchList.get(i).getId() == buttonView.getId()) {
                // Example: with repeatCode 124, turning on day5Switch (i = 5) gives shift 1 and
                // 124 | 2 = 126; this matches no preset, so every radio button ends up unchecked.
                int shift = daySwitchList.size() - 1 - i;
                if (isChecked) {
                    repeatCode |= (1 << shift);
                } else {
                    repeatCode &= ~(1 << shift);
                }
                break;
            }
        }
        refreshDayGroupUI();

    };

    /**
     * Sets the mask and syncs both the preset buttons and the day switches; these setChecked calls
     * are not user presses, so the listeners ignore them.
     */
    public void initRepeatUI(int repeatCode) {
        this.repeatCode = repeatCode;
        refreshDayGroupUI();
        refreshDayUI();
    }

    private void checkState() {
        for (int i = 0; i < daySwitchList.size(); i++) {
            Switch daySwitch = daySwitchList.get(i);
            daySwitch.isChecked();
        }
    }

    private void refreshDayGroupUI() {
        // Cleared first so that a mask matching no preset leaves no radio button checked.
        groupRG.clearCheck();
        if (repeatCode == ONCE) {
            onceRB.setChecked(true);
        } else if (repeatCode == WEEKDAY) {
            weekdayRB.setChecked(true);
        } else if (repeatCode == WEEKEND) {
            weekendRB.setChecked(true);
        } else if (repeatCode == EVERYDAY) {
            everydayRB.setChecked(true);
        } else {
            onceRB.setChecked(false);
            weekdayRB.setChecked(false);
            weekendRB.setChecked(false);
            everydayRB.setChecked(false);
        }
    }

    private void refreshDayUI() {
        for (int i = 0; i < daySwitchList.size(); i++) {
            Switch daySwitch = daySwitchList.get(i);
            int shift = daySwitchList.size() - 1 - i;
            // With shift at most 6 the masked value is never negative, so > 0 means the bit is
            // set.
            daySwitch.setChecked((repeatCode & (1 << shift)) > 0);
        }
    }

    /**
     * Presets map to fixed labels. Any other mask joins the texts of the checked day switches with
     * "、", so day0 and day2 give "text0、text2". The result reads the switch states, so it depends
     * on refreshDayUI having run.
     */
    private String getRepeatString() {
        String str;
        if (repeatCode == ONCE) {
            str = "仅一次";
        } else if (repeatCode == WEEKDAY) {
            str = "工作日";
        } else if (repeatCode == WEEKEND) {
            str = "周末";
        } else if (repeatCode == EVERYDAY) {
            str = "每天";
        } else {
            StringBuilder sb = new StringBuilder();
            for (Switch daySwitch : daySwitchList) {
                if (daySwitch.isChecked()) {
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append("、");
                    }
                    sb.append(daySwitch.getText().toString());
                }
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * 重复周期改变监听
     */
    public interface OnRepeatSelectListener {
        /**
         * Receives the mask together with its display text.
         */
        void onSelect(int repeatCode, String repeatText);
    }

    //================================= 第3步：设置状态&温度 ===========================================================

    private void initState() {
        powerSwitch = (Switch) rootView.findViewById(R.id.powerSwitch);
        tempLL = rootView.findViewById(R.id.tempLL);
        e28SetLL = rootView.findViewById(R.id.setLL);
        e27SetLL = rootView.findViewById(R.id.setLL2);

        tvIntTep = rootView.findViewById(R.id.tv_int_tep);
        tvIntTep2 = rootView.findViewById(R.id.tv_int_tep2);
        tvPointTep = rootView.findViewById(R.id.tv_point_tep);
        tvPointTep2 = rootView.findViewById(R.id.tv_point_tep2);
        rootView.findViewById(R.id.minusImg).setOnClickListener(this);
        rootView.findViewById(R.id.minusImg2).setOnClickListener(this);
        rootView.findViewById(R.id.plusImg).setOnClickListener(this);
        rootView.findViewById(R.id.plusImg2).setOnClickListener(this);
        rootView.findViewById(R.id.closeImg2).setOnClickListener(this);
        rootView.findViewById(R.id.lastStepT2).setOnClickListener(this);
        rootView.findViewById(R.id.commitT).setOnClickListener(this);

        // The temperature controls are shown only while power is on. setChecked below also fires
        // this, so edit mode gets the matching visibility.
        powerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tempLL.setVisibility(View.VISIBLE);
            } else {
                tempLL.setVisibility(View.GONE);
            }
        });
        if (isEdit) {
            ((TextView) rootView.findViewById(R.id.commitT)).setText("保存");
            // The power state comes from the saved switch status as read through the device.
            powerSwitch.setChecked(roomDevice.isPowOn(clockBean.getSwitchStatus()));
            boolean isE27 = roomDevice.isE27();
            e28SetLL.setVisibility(isE27 ? View.GONE : View.VISIBLE);
            e27SetLL.setVisibility(isE27 ? View.VISIBLE : View.GONE);
            // Only the panel for this device's type is shown and seeded with the saved
            // temperature.
            if (isE27) {
                setWaterTemp(clockBean.getTempSetting());
            } else {
                setTemp(clockBean.getTempSetting());
            }
        }
    }

    // 尚未设置温度时的标记值
    private static final double DEFAULT_VALUE = 100;
    //当前温度
    private double currentWaterTemp = DEFAULT_VALUE;

    private void setWaterTemp(Double temp) {
        currentWaterTemp = temp;
        // NumberUtils returns the whole part at index 0 and the fractional part at index 1; the
        // "." separator is appended here.
        String[] strings = NumberUtils.getTepStrArr(temp);
        if (null != tvIntTep2) tvIntTep2.setText(strings[0] + ".");
        if (null != tvPointTep2) tvPointTep2.setText(strings[1]);
    }

    //当前温度
    private double currentTemp = DEFAULT_VALUE;

    private void setTemp(Double temp) {
        currentTemp = temp;
        String[] strings = NumberUtils.getTepStrArr(temp);
        // The null checks matter only before initState has looked up these views.
        if (null != tvIntTep) tvIntTep.setText(strings[0] + ".");
        if (null != tvPointTep) tvPointTep.setText(strings[1]);
    }

    private void addClock() {
    }
}
