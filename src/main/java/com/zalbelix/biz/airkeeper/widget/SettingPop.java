/*
 * Shows a fixed-width popup for editing one device's settings: power, AC temperature and run mode,
 * HT work mode and linkage, and fan speed with an auto switch and optional mute and strong ends.
 * setDevice stores a clone of the given device and fills the views from it, and each later user
 * action writes straight into that clone, so the caller reads the edited result through getDevice
 * when its onCommit runs. Values that only drive the views (temperature, mode, auto flag, slider
 * level and width) live in a SettingParams object next to the clone. The power and auto switch
 * listeners ignore changes not made by touch, which lets the code set those switches itself
 * without writing back to the device.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.ScenesDevice;
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.WindConvertHelper;

/**
 * 设置界面 pop
 */
public class SettingPop extends PopupWindow implements View.OnClickListener {
    /**
     * View-side state shared by the listeners below; setSettingParams swaps this reference without
     * refreshing any view.
     */
    private SettingParams settingParams = new SettingParams();
    /**
     * 操作后的设备
     */
    private RoomDevice device = new RoomDevice();
    /**
     * Must be set before either footer button is tapped, as both handlers call it without a null
     * check.
     */
    private OnButtonClickListener onButtonClickListener;

    private Switch openSwitch;
    private LinearLayout llyInfo;
    private TextView tvIntTep;
    private TextView tvPointTep;
    private RadioGroup rgSettingMode;
    private Switch switchAuto;
    private ViewGroup layoutWindspeed;
    private ViewGroup layoutLiandong;
    private ViewGroup layoutAc;
    private ViewGroup layoutHt;
    private TouchImageViewNew tivWindSpeed;
    private TextView tvMute;
    private TextView tvStrong;
    private TextView tvNoTemp;
    private LinearLayout llTemp;
    private Switch switchLiandong;
    TextView tvDeviceName;

    //新风、排风、制热、旁通、智能、内循环
    RadioButton rbXinfeng;
    RadioButton rbPaifeng;
    RadioButton rbHot;
    RadioButton rbPangtong;
    RadioButton rbAuto;
    RadioButton rbRecycle;

    /**
     * Taken from device.hasMuteControlFun() in initWind; when true, slider levels 1 and 15 map to
     * the mute and strong settings in initWindSpeed.
     */
    private boolean isMuteControl;
    /**
     * Index-aligned with SettingParams.modeArr: the button at position i stands for the mode at
     * position i, so rb_wind at index 3 pairs with FUN. Reordering one array without the other
     * maps taps to the wrong modes.
     */
    private int[] radioButtonIds = new int[]{R.id.rb_cryogen, R.id.rb_hot, R.id.rb_humidity, R.id.rb_wind, R.id.rb_auto};

    /**
     * Width is 303 dp converted to pixels and height wraps the content; the views are wired before
     * outside touch and focus are enabled.
     */
    public SettingPop(Context context) {
        //调用父类构造器
        super(ConvertUtils.dp2px(303), ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_device_setting_pop, null);
        setContentView(view);
        initPopView(view);
        //设置pop是否获焦
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * 初始化
     */
    private void initPopView(View view) {
        llTemp = view.findViewById(R.id.ll_temp);
        llyInfo = view.findViewById(R.id.lly_info);
        tvIntTep = view.findViewById(R.id.tv_int_tep);
        tvNoTemp = view.findViewById(R.id.tv_no_temp);
        //开机按钮
        openSwitch = view.findViewById(R.id.switch_device_open);
        tvPointTep = view.findViewById(R.id.tv_point_tep);
        rgSettingMode = view.findViewById(R.id.rb_setting_mode);
        switchAuto = view.findViewById(R.id.switch_auto_open);
        //风速滑动条
        tivWindSpeed = view.findViewById(R.id.tiv_wind_speed);
        //风速滑动条布局
        layoutWindspeed = view.findViewById(R.id.layout_windspeed);
        tvMute = view.findViewById(R.id.tv_mute);
        tvStrong = view.findViewById(R.id.tv_strong);
        layoutAc = view.findViewById(R.id.ll_container_ac);
        layoutHt = view.findViewById(R.id.ll_container_ht);
        tvDeviceName = view.findViewById(R.id.tv_device_name);

        // Seeds the slider with the default currentLevel of 1, before any device has been set.
        tivWindSpeed.setCurrentLevel(settingParams.currentLevel);
        tivWindSpeed.setImages(R.drawable.setting_wind_speed_sml_bg, R.drawable.setting_wind_speed_sml);

        rbXinfeng = view.findViewById(R.id.rb_ht_xinfeng);
        rbPaifeng = view.findViewById(R.id.rb_ht_paifeng);
        rbHot = view.findViewById(R.id.rb_ht_hot);
        rbPangtong = view.findViewById(R.id.rb_ht_pangtong);
        rbAuto = view.findViewById(R.id.rb_ht_auto);
        rbRecycle = view.findViewById(R.id.rb_ht_recycle);
        rbXinfeng.setOnClickListener(this);
        rbPaifeng.setOnClickListener(this);
        rbHot.setOnClickListener(this);
        rbPangtong.setOnClickListener(this);
        rbAuto.setOnClickListener(this);
        rbRecycle.setOnClickListener(this);

        switchLiandong = view.findViewById(R.id.switch_liandong_open);
        // Unlike the power and auto switches, this listener has no isPressed check, so the
        // setChecked call in initHtUI also writes "1" or "0" into the device when it changes the
        // switch.
        switchLiandong.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                device.setSmartLinkage("1");
            } else {
                device.setSmartLinkage("0");
            }
        });
        layoutLiandong = view.findViewById(R.id.layout_ht_liandong);

        // Cancel always dismisses after notifying the listener and leaves the edited clone as it
        // is.
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            onButtonClickListener.onCancel();
            dismiss();
        });
        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // onCommit returns true to signal an error, which keeps the popup open so the user can
            // correct the values.
            boolean isError = onButtonClickListener.onCommit();
            if (!isError) {
                dismiss();
            }
        });
        // The level argument is not used; initWindSpeed reads the level back from the slider
        // itself.
        tivWindSpeed.setOnTouchOverListener((level, width) -> {
            settingParams.viewWidth = width;
            initWindSpeed();
        });
        switchAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Programmatic setChecked calls from setAuto, setWindWidth and the mode listener fail
            // this check, so only a real touch changes the device's wind speed here.
            if (!switchAuto.isPressed()) {
                return;
            }
            setAuto(isChecked);
            // Turning auto on stores the AUTO wind code, sets mute control to OFF on devices that
            // support it and resets the stored slider width to 0; turning it off recomputes the
            // speed from the slider's current level.
            if (isChecked) {
                device.setWindSpeed(ModeUtils.WINDLEVEL.AUTO.getCode());
                if (device.hasMuteControlFun()) {
                    device.setMuteControl(MuteControl.OFF.name());
                }
                settingParams.viewWidth = 0;
            } else {
                initWindSpeed();
            }
            layoutWindspeed.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });
        openSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setPower checks this switch without a touch, and this guard keeps that from writing
            // a switch status back to the device.
            if (!buttonView.isPressed()) {
                return;
            }
            llyInfo.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            ModeUtils.STATUS status = isChecked ? ModeUtils.STATUS.ON : ModeUtils.STATUS.OFF;
            device.setSwitchStatus(status.getCode());
        });
        rgSettingMode.setOnCheckedChangeListener((group, id) -> {
            // Also fires for checks made by setMode; the nested setMode then finds the button
            // already checked and stops, so the two do not recurse. After clearCheck the id is -1,
            // which matches no entry and falls into the non-fan branch.
            for (int i = 0; i < radioButtonIds.length; i++) {
                if (radioButtonIds[i] == id) {
                    setMode(settingParams.modeArr[i].getCode());
                    device.setRunMode(settingParams.modeArr[i].getCode());
                }
            }
            // Fan mode has no set temperature and no auto speed: the auto switch is forced off and
            // disabled, and an AUTO wind speed is replaced by a visible slider at level 2, whose
            // converted level then overwrites the LOW code just stored.
            if (id == R.id.rb_wind) {
                settingParams.isFun = true;
                switchAuto.setChecked(false);
                switchAuto.setEnabled(false);
                llTemp.setVisibility(View.GONE);
                tvNoTemp.setVisibility(View.VISIBLE);
                ModeUtils.WINDLEVEL windLevel = device.getWindLevel();
                if (ModeUtils.WINDLEVEL.AUTO.equals(windLevel)) {
                    layoutWindspeed.setVisibility(View.VISIBLE);
                    setCurrentLevel(2);
                    device.setWindSpeed(ModeUtils.WINDLEVEL.LOW.getCode());
                    initWindSpeed();
                }
            } else {
                settingParams.isFun = false;
                switchAuto.setEnabled(true);
                llTemp.setVisibility(View.VISIBLE);
                tvNoTemp.setVisibility(View.GONE);
            }
        });
        view.findViewById(R.id.iv_add).setOnClickListener(v -> {
            // Ignored in fan mode, where the temperature row is hidden.
            if (settingParams.isFun){
                return;
            }
            //判断如果是支持0.5度温度系统，加减温度将增减0.5度
            double addValue = device.isSupportHalfDegreeTemp() ? 0.5 : 1;
            // The step is applied first and checked after: at 29.5 with half-degree steps the
            // result 30.0 is kept, while at 30 the result 30.5 exceeds the cap, is set back to 30,
            // and the device and display stay unchanged.
            settingParams.temp += addValue;
            if (settingParams.temp > 30) {
                settingParams.temp = 30;
                return;
            }
            device.setTempSetting(settingParams.temp);
            device.setTemperature(settingParams.temp);
            setTep(settingParams.temp);
        });
        view.findViewById(R.id.iv_sub).setOnClickListener(v -> {
            if (settingParams.isFun){
                return;
            }
            //判断如果是支持0.5度温度系统，加减温度将增减0.5度
            double subValue = device.isSupportHalfDegreeTemp() ? 0.5 : 1;
            // Mirrors the upper bound: with whole-degree steps 17 goes to 16 and is stored, while
            // 16 would go to 15, be reset to 16 and return without touching the device.
            settingParams.temp -= subValue;
            if (settingParams.temp < 16) {
                settingParams.temp = 16;
                return;
            }
            // Both the setting and the temperature fields of the device receive the same value.
            device.setTempSetting(settingParams.temp);
            device.setTemperature(settingParams.temp);
            setTep(settingParams.temp);
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public SettingParams getSettingParams() {
        return settingParams;
    }

    public void setSettingParams(SettingParams settingParams) {
        this.settingParams = settingParams;
    }

    private double getTemp() {
        return settingParams.temp;
    }

    private void setTemp(double temp) {
        // A value of 0 is treated as unset and shown as 23 degrees.
        temp = temp == 0 ? 23 : temp;
        settingParams.temp = temp;
        setTep(settingParams.temp);
    }

    private void setTep(Double temp) {
        // Uses the first two entries of the returned array: the first is shown with a trailing dot
        // in the integer label, the second in the fraction label.
        String[] strings = NumberUtils.getTepStrArr(temp);
        if (tvIntTep != null) {
            tvIntTep.setText(strings[0] + ".");
        }
        if (tvPointTep != null) {
            tvPointTep.setText(strings[1]);
        }
    }

    public boolean isAuto() {
        return settingParams.isAuto;
    }

    public void setAuto(boolean auto) {
        setAuto(auto, true);
    }

    /**
     * Stores the flag, then touches the switch only when asked to and when its state differs; that
     * change is not a touch, so the switch listener returns at once. When the listener itself
     * calls this during a tap, the switch already matches and nothing more happens.
     */
    public void setAuto(boolean auto, boolean isChangeRadioButton) {
        settingParams.isAuto = auto;
        if (switchAuto != null && isChangeRadioButton) {
            if (switchAuto.isChecked() == auto) {
                return;
            }
            switchAuto.setChecked(auto);
        }

    }

    public String getMode() {
        return settingParams.mode;
    }

    /**
     * Selects the AC mode button for a mode code; an unknown code clears the selection, and a
     * match that is already checked stops the loop before check would fire the group listener
     * again.
     */
    public void setMode(String mode) {
        settingParams.mode = mode;
        if (rgSettingMode != null) {
            ModeUtils.WORKMODE workmode = ModeUtils.WORKMODE.fromTypeName(mode);
            if (workmode == null) {
                rgSettingMode.clearCheck();
                return;
            }
            int checkedRadioButtonId = rgSettingMode.getCheckedRadioButtonId();
            for (int i = 0; i < settingParams.modeArr.length; i++) {
                if (settingParams.modeArr[i].equals(workmode)) {
                    if (checkedRadioButtonId == radioButtonIds[i]) {
                        break;
                    }
                    rgSettingMode.check(radioButtonIds[i]);
                }
            }
        }
    }

    public int getLevel() {
        return settingParams.level;
    }

    public void setLevel(int level) {
        settingParams.level = level;
    }

    public int getCurrentLevel() {
        return settingParams.currentLevel;
    }

    /**
     * Keeps the stored level and the slider in step.
     */
    public void setCurrentLevel(int currentLevel) {
        settingParams.currentLevel = currentLevel;
        if (tivWindSpeed != null) {
            tivWindSpeed.setCurrentLevel(settingParams.currentLevel);
        }
    }

    /**
     * Marks the speed as manual, unchecking the auto switch without writing to the device, and
     * hands the width to the slider.
     */
    public void setViewWidth(int width) {
        settingParams.viewWidth = width;
        setAuto(false);
        if (tivWindSpeed != null) {
            tivWindSpeed.setFoundWidth(settingParams.viewWidth);
        }
    }

    /**
     * Returns the stored slider width, which the slider touch listener updates and a tap turning
     * auto on resets to 0.
     */
    public int getXPosition() {
        return settingParams.viewWidth;
    }

    /**
     * Callbacks for the footer buttons; the submit handler dismisses only when onCommit returns
     * false.
     */
    public interface OnButtonClickListener {
        void onCancel();

        boolean onCommit();
    }

    @Override
    public void onClick(View view) {
        // Clearing all six HT buttons first and then checking the tapped one leaves only that one
        // checked.
        resetRadioButtons();
        // Defaults to fresh air when the view id matches none of the cases.
        ModeUtils.WORKMODE workMode = ModeUtils.WORKMODE.Wind_Fresh;
        RadioButton radioButton = rbXinfeng;
        switch (view.getId()) {
            case R.id.rb_ht_xinfeng:
                workMode = ModeUtils.WORKMODE.Wind_Fresh;
                radioButton = rbXinfeng;
                break;
            case R.id.rb_ht_paifeng:
                workMode = ModeUtils.WORKMODE.Exhaust_Air;
                radioButton = rbPaifeng;
                break;
            case R.id.rb_ht_hot:
                workMode = ModeUtils.WORKMODE.Heat_All;
                radioButton = rbHot;
                break;
            case R.id.rb_ht_pangtong:
                workMode = ModeUtils.WORKMODE.Ventilate_Side;
                radioButton = rbPangtong;
                break;
            case R.id.rb_ht_auto:
                workMode = ModeUtils.WORKMODE.AUTO;
                radioButton = rbAuto;
                break;
            case R.id.rb_ht_recycle:
                workMode = ModeUtils.WORKMODE.Circle_Inner;
                radioButton = rbRecycle;
                break;
        }
        device.setRunMode(workMode.getCode());
        radioButton.setChecked(true);
    }

    private void resetRadioButtons() {
        rbXinfeng.setChecked(false);
        rbPaifeng.setChecked(false);
        rbHot.setChecked(false);
        rbPangtong.setChecked(false);
        rbAuto.setChecked(false);
        rbRecycle.setChecked(false);
    }

    public RoomDevice getDevice() {
        return device;
    }

    /**
     * ScenesDevice is a RoomDevice subtype, since its clone is stored in the RoomDevice field and
     * it is passed to initUI; a null argument is replaced by an empty ScenesDevice.
     */
    public void setDevice(ScenesDevice device) {
        if (device == null) {
            device = new ScenesDevice();
        }
        // Edits go to the clone, not to the caller's object; getDevice returns this clone.
        this.device = device.clone();
        initUI(device);
    }

    public void setDevice(RoomDevice device) {
        if (device == null) {
            device = new RoomDevice();
        }
        this.device = device.clone();
        initUI(device);
    }

    /**
     * Name and power are read from the argument, while the AC, HT and wind setup read the clone
     * held in the field.
     */
    private void initUI(RoomDevice device) {
        tvDeviceName.setText(device.getDeviceName());
        setPower(device.isPowOn());
        // Devices whose type is neither AC nor HT leave both containers as they were; only the
        // wind section is set up.
        if (ModeUtils.EnumDeviceType.AC.name().equals(device.getDeviceType())) {
            initAcUI();
        } else if (ModeUtils.EnumDeviceType.HT.name().equals(device.getDeviceType())) {
            initHtUI();
        }
        initWind();
    }

    private void initAcUI() {
        layoutAc.setVisibility(View.VISIBLE);
        layoutHt.setVisibility(View.GONE);
        double temp = device.getTempSetting();
        // Fan mode hides the temperature row, but the stored setpoint is still loaded below so it
        // shows again if the user leaves fan mode.
        if (TextUtils.equals(device.getRunMode(), ModeUtils.WORKMODE.FUN.getCode())) {
            settingParams.isFun = true;
            llTemp.setVisibility(View.GONE);
            tvNoTemp.setVisibility(View.VISIBLE);
        } else {
            llTemp.setVisibility(View.VISIBLE);
            tvNoTemp.setVisibility(View.GONE);
        }
        setTemp(temp);
        String runMode = device.getRunMode();
        // A missing run mode leaves no AC mode selected.
        if (!StringUtils.isEmpty(runMode)) {
            setMode(runMode);
        } else {
            if (rgSettingMode != null) {
                rgSettingMode.clearCheck();
            }
        }
    }

    private void initHtUI() {
        layoutAc.setVisibility(View.GONE);
        layoutHt.setVisibility(View.VISIBLE);
        // The linkage row appears only for devices with an air guard, and its switch starts from
        // the device's current linkage state.
        if (device.hasAirGuard()) {
            layoutLiandong.setVisibility(View.VISIBLE);
            switchLiandong.setChecked(device.isSmarkLinkageOn());
        } else {
            layoutLiandong.setVisibility(View.GONE);
        }
        setHtMode();

    }

    private void setHtMode() {
        resetRadioButtons();
        RadioButton radioButton = rbXinfeng;
        // The device's HT mode picks the button; values not listed fall back to the fresh-air
        // button without changing the device.
        switch (device.getHtWorkMode()) {
            case Wind_Fresh:
                radioButton = rbXinfeng;
                break;
            case Exhaust_Air:
                radioButton = rbPaifeng;
                break;
            case Heat_All:
                radioButton = rbHot;
                break;
            case Ventilate_Side:
                radioButton = rbPangtong;
                break;
            case AUTO:
                radioButton = rbAuto;
                break;
            case Circle_Inner:
                radioButton = rbRecycle;
                break;
        }
        radioButton.setChecked(true);
    }

    /**
     * Only updates the views; because setChecked here is not a touch, the power listener does not
     * write a status to the device.
     */
    public void setPower(boolean power) {
        if (openSwitch != null) {
            openSwitch.setChecked(power);
        }
        if (llyInfo != null) {
            llyInfo.setVisibility(power ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param viewWidth viewWidth滑块控件的宽度
     */
    private void setAutoWind(boolean isAuto, int viewWidth) {
        setAuto(isAuto);
        if (tivWindSpeed != null) {
            tivWindSpeed.setFoundWidth(viewWidth);
        }
    }

    private void initWindSpeed() {
        // Converts the slider's level through WindConvertHelper using the device's wind speed
        // mode.
        int currentLevel = tivWindSpeed.getCurrentLevel();
        ModeUtils.WINDLEVEL windLevel = WindConvertHelper.getWindLevel(currentLevel, device.getWindSpeedMode());

        // On devices with mute control the slider ends override the conversion: level 1 becomes
        // first with Mutex, level 15 becomes seventh with Strong, and any other level sets mute
        // control to OFF; the matching label is highlighted.
        if (isMuteControl) {
            boolean mute = false;
            boolean strong = false;
            if (currentLevel == 1) {
                windLevel = ModeUtils.WINDLEVEL.first;
                device.setMuteControl(MuteControl.Mutex.name());
                mute = true;
            } else if (currentLevel == 15) {
                windLevel = ModeUtils.WINDLEVEL.seventh;
                device.setMuteControl(MuteControl.Strong.name());
                strong = true;
            } else {
                device.setMuteControl(MuteControl.OFF.name());
            }
            tvMute.setSelected(mute);
            tvStrong.setSelected(strong);
        }
        // Each path ends by storing the chosen level's code in the device.
        device.setWindSpeed(windLevel.getCode());
    }

    void initWind() {
        // Must run after the clone is stored, since both the mute labels and setWindWidth read it.
        isMuteControl = device.hasMuteControlFun();
        tivWindSpeed.setTouchable(true);
        tvMute.setVisibility(isMuteControl ? View.VISIBLE : View.GONE);
        tvStrong.setVisibility(isMuteControl ? View.VISIBLE : View.GONE);
        setWindWidth();
    }

    private void setWindWidth() {
        // A wind code the enum does not know checks the auto switch and stops; since that change
        // is not a touch, the device and the slider's visibility are left as they were.
        ModeUtils.WINDLEVEL windLevel = ModeUtils.WINDLEVEL.fromTypeName(device.getWindSpeed());
        if (windLevel == null) {
            switchAuto.setChecked(true);
            return;
        }
        tvMute.setSelected(false);
        tvStrong.setSelected(false);
        layoutWindspeed.setVisibility(View.VISIBLE);
        // Mute and strong are checked before the wind code, so they pin the slider to its minimum
        // or maximum width whatever level the code names.
        if (TextUtils.equals(MuteControl.Mutex.name(), device.getMuteControl())) {
            switchAuto.setChecked(false);
            tivWindSpeed.setMinWidth();
            tvMute.setSelected(true);
        } else if (TextUtils.equals(MuteControl.Strong.name(), device.getMuteControl())) {
            switchAuto.setChecked(false);
            tivWindSpeed.setMaxWidth();
            tvStrong.setSelected(true);
        } else {
            // AUTO turns the switch on, parks the slider at level 2 and hides it; other levels
            // turn auto off and set the slider to the level converted back from the device's wind
            // code.
            switch (windLevel) {
                case AUTO:
                    setAuto(true);
                    tivWindSpeed.setCurrentLevel(2);
                    layoutWindspeed.setVisibility(View.GONE);
                    break;
                default:
                    setAuto(false);
                    tivWindSpeed.setCurrentLevel(WindConvertHelper.getWindSpeed(windLevel, device.getWindSpeedMode()));
                    break;
            }
        }
    }


    /**
     * 设置弹窗的参数
     */
    public class  SettingParams {
        /**
         * True while fan mode is selected; the temperature buttons do nothing while it is set.
         */
        boolean isFun = false;
        double temp;
        boolean isAuto;
        String mode;
        int level = 3;
        /**
         * Starting slider level; setCurrentLevel keeps it in step with the slider, but slider
         * touches do not write it back.
         */
        int currentLevel = 1;
        /**
         * Last slider width reported by a touch or by setViewWidth.
         */
        int viewWidth;
        /**
         * Order must match radioButtonIds; the mode listener and setMode both look up modes by the
         * shared index.
         */
        ModeUtils.WORKMODE[] modeArr = new ModeUtils.WORKMODE[]{ModeUtils.WORKMODE.COLD, ModeUtils.WORKMODE.HOT, ModeUtils.WORKMODE.DEHUMI, ModeUtils.WORKMODE.FUN, ModeUtils.WORKMODE.AUTO};

        public SettingParams() {
        }

        /**
         * level keeps its default of 3 in this form.
         */
        public SettingParams(double temp, boolean isAuto, String mode, int viewWidth) {
            this.temp = temp;
            this.isAuto = isAuto;
            this.mode = mode;
            this.viewWidth = viewWidth;
        }

        public SettingParams(double temp, boolean isAuto, String mode, int level, int viewWidth) {
            this.temp = temp;
            this.isAuto = isAuto;
            this.mode = mode;
            this.level = level;
            this.viewWidth = viewWidth;
        }
    }
}
