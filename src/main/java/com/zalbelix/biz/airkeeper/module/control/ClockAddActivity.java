/*
 * Creates or edits one scheduled device action. AndroidAnnotations injects the clockBean, deviceId
 * and spaceId extras, and initIntent then looks up the device and, when no bean was passed, builds
 * a new ClockBean with defaults taken from the device's current state. initUI fills the labels and
 * creates the presenter. The time picker, the repeat pop and the state pop all write straight into
 * that one shared clockBean and refresh their label. commit checks that the three labels are
 * filled and sends the bean to the presenter's update or save; onCommitSuccess returns RESULT_OK
 * and closes the screen.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.constant.DeviceStatic;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.PopUtil;
import com.zalbelix.biz.airkeeper.utils.RepeatUtils;
import com.zalbelix.biz.airkeeper.widget.SelectRepeatPop;
import com.zalbelix.biz.airkeeper.widget.SelectStatePop;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 添加定时
 */
@EActivity(R.layout.activity_time_add)
public class ClockAddActivity extends BaseActivity implements ClockAddContract.View {
    private TimePickerView mPvTime;//时间选择器
    /**
     * Overwritten in initIntent by whether a clockBean extra arrived, so the initial true only
     * holds until injection finishes.
     */
    boolean isEdit = true;
    private RoomDevice currentDevice;//当前设备
    @Extra
    ClockBean clockBean;
    @Extra
    String deviceId;
    @Extra
    String spaceId;
    @ViewById(R.id.tv_head_title)
    TextView tvTitle;
    @ViewById(R.id.okBtn)
    Button okBtn;
    @ViewById(R.id.tv_head_right)
    TextView tvRight;
    @ViewById(R.id.timeT)
    TextView timeT;
    @ViewById(R.id.repeatT)
    TextView repeatT;
    @ViewById(R.id.stateT)
    TextView stateT;

    @Click(R.id.iv_head_back)
    void back() {
        finish();
    }

    @Click({R.id.timeLL, R.id.repeatLL, R.id.modeLL, R.id.okBtn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.timeLL:
                showTimePicker();
                break;
            case R.id.repeatLL:
                showSelectRepeatPop();
                break;
            case R.id.modeLL:
                showSelectStatePop();
                break;
            case R.id.okBtn:
                commit();
                break;
        }
    }

    /**
     * Validation reads the label texts, not the bean fields; in edit mode initView fills the
     * labels, so saving an unchanged schedule passes these checks.
     */
    private void commit() {
        if (TextUtils.isEmpty(timeT.getText().toString())) {
            ToastUtils.showShort("请选择时间");
            return;
        }
        if (TextUtils.isEmpty(repeatT.getText().toString())) {
            ToastUtils.showShort("请选择重复类型");
            return;
        }
        if (TextUtils.isEmpty(stateT.getText().toString())) {
            ToastUtils.showShort("请选择状态");
            return;
        }
        // An existing bean is updated and a freshly built one is saved; both paths end in
        // onCommitSuccess on success.
        if (isEdit) {
            presenter.update(clockBean);
        } else {
            presenter.save(clockBean);
        }
    }

    SelectRepeatPop selectRepeatPop;
    PopUtil mPopHelper = new PopUtil();
    ClockAddPresenter presenter;

    private boolean isWifiDevice;

    private boolean isE27;

    @AfterInject
    public void initIntent() {
        // The device is looked up by both ids; when none is found the screen finishes and returns
        // early, because everything below and later dereferences currentDevice.
        currentDevice = baseDeviceManager.getDeviceBySpaceId(deviceId, spaceId);
        if (currentDevice == null) {
            ToastUtils.showShort("获取设备信息失败");
            LogUtils.e("deviceId===>" + (deviceId == null));
            finish();
            return;
        }
        // SPUtils returns false when the "is_hot" key is absent; the flag drives the hot or cold
        // defaults and the state texts.
        isHotWater = SPUtils.getInstance().getBoolean("is_hot");
        equipmentType = currentDevice.getEquipmentType();
        // True only when the product id matches this fixed id, ignoring case; it changes the
        // water-unit state text and is passed on to SelectStatePop.
        isWifiDevice = "19fcfe0bb10851c7".equalsIgnoreCase(currentDevice.getProductId());
        isE27 = currentDevice.isE27();
        tempSetting = currentDevice.getTempSetting();
        // Edit mode follows from the presence of the extra, and a new bean is built only in add
        // mode.
        isEdit = clockBean != null;
        if (!isEdit) {
            if (isE27) {
                //E27水机
                clockBean = new ClockBean();
                setCommonValue(clockBean);
                // Water-unit defaults: run mode from the hot flag, mute control from the device or
                // Economy when the device has none, and temperature clamped to the hot or cold
                // water range.
                clockBean.setRunMode(isHotWater ? ModeUtils.WORKMODE.HOT.getCode() : ModeUtils.WORKMODE.COLD.getCode());
                clockBean.setMuteControl(TextUtils.isEmpty(currentDevice.getMuteControl()) ? MuteControl.Economy.getModeCode() : currentDevice.getMuteControl());
                clockBean.setTempSetting(checkOutterTemp(isHotWater, tempSetting));
            } else {
                clockBean = new ClockBean();
                setCommonValue(clockBean);
                // Air-conditioning defaults copy run mode, temperature and wind speed from the
                // device unchanged.
                clockBean.setRunMode(currentDevice.getRunMode());
                clockBean.setTempSetting(currentDevice.getTempSetting());
                clockBean.setWindSpeed(currentDevice.getWindSpeed());
            }
        }
    }

    /**
     * Every new schedule starts enabled (status 1) and switched on; a missing stored user id falls
     * back to "0", while a non-numeric stored id makes parseInt throw NumberFormatException.
     */
    private void setCommonValue(ClockBean modeTimeBean) {
        modeTimeBean.setDeviceId(currentDevice.getDeviceId());
        modeTimeBean.setStatus(1);
        modeTimeBean.setSwitchStatus(ModeUtils.STATUS.ON.getCode());
        modeTimeBean.setSpaceId(spaceId);
        modeTimeBean.setProductId(currentDevice.getProductId());
        modeTimeBean.setUserId(Integer.parseInt(prefBase.userId().getOr("0")));
    }

    /**
     * Clamps into the DeviceStatic range for the chosen water type: a value below hotWaterTempMin
     * comes back as hotWaterTempMin, one above hotWaterTempMax as hotWaterTempMax, and an in-range
     * value unchanged; cold water uses the cold bounds the same way.
     */
    private double checkOutterTemp(boolean isHotWater, double tempSetting) {
        if (isHotWater) {
            if (tempSetting < DeviceStatic.hotWaterTempMin) {
                tempSetting = DeviceStatic.hotWaterTempMin;
            } else if (tempSetting > DeviceStatic.hotWaterTempMax) {
                tempSetting = DeviceStatic.hotWaterTempMax;
            }
        } else {
            if (tempSetting < DeviceStatic.coldWaterTempMin) {
                tempSetting = DeviceStatic.coldWaterTempMin;
            } else if (tempSetting > DeviceStatic.coldWaterTempMax) {
                tempSetting = DeviceStatic.coldWaterTempMax;
            }
        }
        return tempSetting;
    }

    private boolean isHotWater;//是否为制热

    private String equipmentType;

    private double tempSetting;

    @Override
    public void initUI() {
        tvTitle.setText("定时设置");
        okBtn.setText(isEdit ? "保存" : "立即添加");
        tvRight.setVisibility(View.GONE);

        initView();
        initPresenter();
    }

    private void initView() {
        // Only edit mode fills the labels; in add mode they stay empty, so commit makes the user
        // pick time, repeat and state even though the bean already holds defaults.
        if (isEdit) {
            timeT.setText(clockBean.getExecutionTime());
            //日期
            repeatT.setText(RepeatUtils.getDaysStrByDayNumbers(clockBean.getCycleRule()));
            //状态
            String stateStr = getStateStr(clockBean, isE27, isHotWater);
            stateT.setText(stateStr);
        }
    }

    private void initPresenter() {
        presenter = new ClockAddPresenter(this);
    }

    private void showTimePicker() {
        mPvTime = new TimePickerView.Builder(this, (date, v) -> {
            // The 24-hour pattern turns 7:05 pm into "19:05", and that same string is shown and
            // stored in the bean.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String time = format.format(date);
            this.timeT.setText(time);
            clockBean.setExecutionTime(time);
        })
                .setType(new boolean[]{false, false, false, true, true, false})// 只显示时、分
                .setCancelText(getString(R.string.cancel))// 取消按钮文字
                .setSubmitText(getString(R.string.confirm))// 确认按钮文字
                .setContentSize(16)// 滚轮文字大小
                .setTitleSize(14)// 标题文字大小
                .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)// 是否循环滚动
                .setSubmitColor(Color.BLUE)// 确定按钮文字颜色
                .setCancelColor(Color.LTGRAY)// 取消按钮文字颜色
                .setLineSpacingMultiplier(1.9f)// 间距
                .setLayoutRes(R.layout.dialog_select_time, v -> {
                    //获取自定义布局里面的组件
                    v.findViewById(R.id.btnSubmit).setOnClickListener(v12 -> {
                        // This custom submit button replaces the built-in one, so it must call
                        // returnData to fire the select callback before dismissing.
                        mPvTime.returnData();
                        mPvTime.dismiss();
                    });
                })
                .setLabel("", "", "", "时", "分", "")
                .isDialog(false)//是否显示为对话框样式
                .build();
        Calendar calendar = Calendar.getInstance();
        // Presets the wheels from the stored time, for example "07:30" becomes hour 7 and minute
        // 30; any other shape keeps the current time, and non-numeric parts make Integer.valueOf
        // throw.
        if (!TextUtils.isEmpty(clockBean.getExecutionTime())) {
            String[] split = clockBean.getExecutionTime().split(":");
            if (split.length == 2) {
                int hour = Integer.valueOf(split[0]);
                int minute = Integer.valueOf(split[1]);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
            }
        }
        mPvTime.setDate(calendar);
        mPvTime.show();
    }

    private void showSelectRepeatPop() {
        selectRepeatPop = new SelectRepeatPop(this);
        selectRepeatPop.setListener(new SelectRepeatPop.OnRepeatSelectListener() {
            @Override
            public void onSelect(int dayShow, String result) {
                repeatT.setText(result);
                // The pop's day code is turned into the day-number string that cycleRule and the
                // list adapter use.
                clockBean.setCycleRule(RepeatUtils.getDayNumbersByDaysCode(dayShow));
            }
        });
        mPopHelper.initPopupWindow(this, PopUtil.Location.BOTTOM, selectRepeatPop, false);
        mPopHelper.showPop();

        // Any existing rule is converted back to a day code so the pop opens with those days
        // already selected.
        String cycleRule = clockBean.getCycleRule();
        if (!TextUtils.isEmpty(cycleRule)) {
            selectRepeatPop.initRepeatData(RepeatUtils.getDaysCodeByDayNumbers(cycleRule));
        }
    }

    SelectStatePop selectStatePop;

    private void showSelectStatePop() {
        // The pop receives the same clockBean instance and edits it in place; the listener only
        // rebuilds the label from the bean.
        selectStatePop = new SelectStatePop(this, currentDevice, clockBean, isE27, isHotWater, isWifiDevice, currentDevice.getAcType(), equipmentType);
        selectStatePop.setListener(new SelectStatePop.OnStateSelectListener() {
            @Override
            public void onStateSelect() {
                String stateStr = getStateStr(clockBean, isE27, isHotWater);
                stateT.setText(stateStr);
            }
        });
        mPopHelper.initPopupWindow(this, PopUtil.Location.BOTTOM, selectStatePop, false);
        mPopHelper.showPop();
    }

    /**
     * Builds comma-joined text starting with the temperature when set; for instance heating with
     * the HOT run mode, equipmentType "1" and LOW wind appends "，空调制热，低风".
     */
    private String getStateStr(ClockBean clockBean, boolean isE27, boolean isHotWater) {
        String stateStr = "";
        if (!TextUtils.equals(ModeUtils.STATUS.ON.getCode(), clockBean.getSwitchStatus())) {
            //关机
            stateStr = "关机";
        } else if (isE27) {//水机
            if (clockBean.getTempSetting() != null) {
                stateStr += clockBean.getTempSetting() + "℃";
            }
            // For the matching Wi-Fi unit, a mute mode named like OFF shows only hot water; any
            // other mode shows hot or cold water followed by the mute mode name.
            if (isWifiDevice) {
                //取模式名称
                String muteModeName = MuteControl.fromName(clockBean.getMuteControl()).getModeName();
                if (MuteControl.OFF.getModeName().equals(muteModeName)) {
                    stateStr += "，热水";
                } else {
                    stateStr += "，" + (isHotWater ? "热水" : "冷水");
                    stateStr += "，" + MuteControl.fromName(clockBean.getMuteControl()).getModeName();
                }
            } else {
                stateStr += "，" + (isHotWater ? "热水" : "冷水");
            }
        } else {

            if (clockBean.getTempSetting() != null) {
                stateStr += clockBean.getTempSetting() + "℃";
            }
            if (isHotWater) {//制热
                if (ModeUtils.WORKMODE.HOT.getCode().equals(clockBean.getRunMode())) {
                    stateStr += "，空调制热";
                } else if (ModeUtils.WORKMODE.HOT_FLOOR.getCode().equals(clockBean.getRunMode())) {
                    stateStr += "，地暖";
                } else if (ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(clockBean.getRunMode())) {
                    stateStr += "，地暖空调";
                }
            } else {
                stateStr += "，空调制冷";
            }

            //空调风
            if ("1".equals(equipmentType) || ("0".equals(equipmentType)) && !ModeUtils.WORKMODE.HOT_FLOOR.getCode().equals(clockBean.getRunMode())) {
                if (ModeUtils.WINDLEVEL.LOW.getCode().equals(clockBean.getWindSpeed())) {
                    stateStr += "，低风";
                } else if (ModeUtils.WINDLEVEL.MID.getCode().equals(clockBean.getWindSpeed())) {
                    stateStr += "，中风";
                } else if (ModeUtils.WINDLEVEL.HIGH.getCode().equals(clockBean.getWindSpeed())) {
                    stateStr += "，高风";
                }
            }
        }
        return stateStr;

    }

    @Override
    public void onCommitSuccess(boolean isSuccess) {
        // RESULT_OK lets the calling screen know that the schedule was stored before this screen
        // closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String title() {
        return null;
    }
}
