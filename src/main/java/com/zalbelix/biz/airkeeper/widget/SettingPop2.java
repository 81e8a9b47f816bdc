/*
 * Shows a 303dp-wide popup for editing one RoomDevice's power, target temperature, run mode and
 * wind speed, and writes each change straight into the held device as the user makes it. The
 * constructor builds the views against an empty RoomDevice. setDevice then swaps in the real
 * device and reruns initViewWithData, which wires the power switch first and then, unless the
 * device is E27, the temperature, mode and wind sections. All mode radio buttons share
 * runModeListener, which records the mode and refreshes the hot/cold water tip. Submit notifies
 * the OnStateSelectListener and dismisses; Cancel only dismisses, and edits already written stay
 * in the device.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.constant.DeviceStatic;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.NumberUtils;
import com.zalbelix.biz.airkeeper.utils.WindConvertHelper;

public class SettingPop2 extends PopupWindow implements View.OnClickListener {
    View view;
    TextView nameT, tipT;
    OnStateSelectListener listener;
    /**
     * Starts as an empty RoomDevice so the constructor's first initViewWithData has something to
     * read; every listener reads this field, so after setDevice they all act on the new device.
     */
    private RoomDevice device = new RoomDevice();
    TextView tvIntTep, tvPointTep;
    TextView tempT, tempWaterT;
    SeekBar tempSB, tempWaterSB, windSpeedSB;
    /**
     * Static, so every SettingPop2 shares one value and the last setTemp call wins. It stays at
     * 100.0 until setTemp first runs.
     */
    public static double currentTemp = 100.0d;
    RadioGroup modeRG;
    RadioButton acHotRB, floorRB, acFloorRB, acColdRB;
    LinearLayout modeLL, windSpeedLL, e27LL, e28LL, setLL;
    Switch powerSwitch;
    TextView windSpeedT;
    /**
     * The constructor value is overwritten by checkTip before it is read, so only the is_hot
     * preference and the device's acType decide the tip.
     */
    boolean isHotWater;

    public SettingPop2(Context context, boolean isHotWater) {
        // Width is 303dp converted to pixels; height follows the content.
        super(ConvertUtils.dp2px(303), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.isHotWater = isHotWater;
        view = LayoutInflater.from(context).inflate(R.layout.layout_device_setting_pop2, null);
        setContentView(view);
        setOutsideTouchable(true);
        tipT = (TextView) view.findViewById(R.id.tipT);
        nameT = (TextView) view.findViewById(R.id.tv_device_name);
        initViewWithData(view);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (listener != null) {
                    // The listener gets no arguments, so the edited values are reached through
                    // getDevice.
                    listener.onStateSelect();
                }
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setDevice(RoomDevice device) {
        this.device = device;
        // Focus is turned on only here, so a popup that has not had setDevice called stays
        // non-focusable, the PopupWindow default.
        this.setFocusable(true);
        // Rebuilds every section from the new device, reattaching listeners to the same inflated
        // views, before the name is set.
        initViewWithData(view);
        nameT.setText(device.getDeviceName());
    }

    public RoomDevice getDevice() {
        // Temperature edits are already in device, because setTemp writes them there.
        return device;
    }

    private void initViewWithData(View view) {
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);

        // 开关机控制
        initPowerSwitch(view);

        // By this point initPowerSwitch has set powerSwitch, which checkTip reads when the mode
        // setup below checks a radio button.
        e27LL = (LinearLayout) view.findViewById(R.id.e27LL);
        e28LL = (LinearLayout) view.findViewById(R.id.e28LL);

        //判断是否为e27设备
        if (!device.isE27()) {
            // 初始化温度设置
            initTempView(view);
            //初始化模式设置
            initMode(view);
            //初始化风速设置
            initWindSpeed(view);

            // Hidden first; equipment type 1, or an air-conditioning mode checked through
            // runModeListener, makes it visible again.
            windSpeedLL.setVisibility(View.GONE);
            //根据设备类型决定可选模式
            if ("0".equals(device.getEquipmentType())) {
                // Type 0 shows the three air-conditioning modes, and floorRB keeps the visibility
                // it already has.
                acColdRB.setVisibility(View.VISIBLE);
                acHotRB.setVisibility(View.VISIBLE);
                acFloorRB.setVisibility(View.VISIBLE);
                acColdRB.setVisibility(View.VISIBLE);
                initRunMode();
            } else if ("1".equals(device.getEquipmentType())) {
                windSpeedLL.setVisibility(View.VISIBLE);
                floorRB.setVisibility(View.GONE);
                // Checking acHotRB and then acColdRB fires runModeListener, which overwrites the
                // run mode, last with COLD. The saved mode is put back so initRunMode can check
                // the matching button; for example, a saved HOT ends with acHotRB checked.
                String savedRunMode = device.getRunMode();
                acHotRB.setChecked(true);
                acColdRB.setChecked(true);
                device.setRunMode(savedRunMode);
                acHotRB.setVisibility(View.VISIBLE);
                acColdRB.setVisibility(View.VISIBLE);
                acFloorRB.setVisibility(View.GONE);
                floorRB.setVisibility(View.GONE);
                initRunMode();
            } else {
                // Other types offer floor heating only; if floorRB was not already checked, this
                // fires runModeListener, which stores HOT_FLOOR and hides the wind section.
                floorRB.setChecked(true);
                acHotRB.setVisibility(View.GONE);
                acFloorRB.setVisibility(View.GONE);
                acColdRB.setVisibility(View.GONE);
                windSpeedT.setText("");
            }
        }

    }

    /**
     * Checks the radio button matching the device's run mode; a checked button fires
     * runModeListener only when its state changes. Any unmatched or null mode falls to floorRB,
     * whose listener case stores HOT_FLOOR in the device.
     */
    private void initRunMode() {
        if (modeLL != null) modeLL.setVisibility(View.VISIBLE);
        String runMode = device.getRunMode();
        if (ModeUtils.WORKMODE.HOT.getCode().equals(runMode)) {
            modeRG.clearCheck();
            acHotRB.setChecked(true);
            windSpeedLL.setVisibility(View.VISIBLE);
        } else if (ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(runMode)) {
            modeRG.clearCheck();
            acFloorRB.setChecked(true);
            windSpeedLL.setVisibility(View.VISIBLE);
        } else if (ModeUtils.WORKMODE.COLD.getCode().equals(runMode)) {
            modeRG.clearCheck();
            // No visibility is set here; the acColdRB case of runModeListener shows the wind
            // section when the check fires it.
            acColdRB.setChecked(true);
        } else {
            modeRG.clearCheck();
            floorRB.setChecked(true);
            windSpeedT.setText("");
        }
    }

    private void initPowerSwitch(View view) {
        powerSwitch = (Switch) view.findViewById(R.id.powerSwitch);
        setLL = (LinearLayout) view.findViewById(R.id.setLL);

        // Registered before the initial setChecked so that, when the stored status changes the
        // switch, the status is written back and setLL and tipT follow it.
        powerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLL.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                tipT.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // The device stores the ON or OFF status code, not a boolean.
                String status = isChecked ? ModeUtils.STATUS.ON.getCode() : ModeUtils.STATUS.OFF.getCode();
                device.setSwitchStatus(status);
            }
        });

        powerSwitch.setChecked(device.isPowOn(device.getSwitchStatus()));
    }

    /**
     * 初始化温度View
     *
     * @param view
     */
    private void initTempView(View view) {
        tvIntTep = (TextView) view.findViewById(R.id.tv_int_tep);
        tvPointTep = (TextView) view.findViewById(R.id.tv_point_tep);
        // 温度信息
        // 温度设置
        setTemp(device.getTempSetting());
        // The device value above is shown unclamped; these buttons only refuse a step that would
        // leave the allowed range.
        view.findViewById(R.id.minusImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps of 0.5 from the shared currentTemp: at 26.0 a tap gives 25.5, accepted
                // only if 25.5 is not below indoorTempMin.
                if ((currentTemp - 0.5) >= DeviceStatic.indoorTempMin) {
                    setTemp(currentTemp - 0.5);
                }
            }
        });
        view.findViewById(R.id.plusImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 26.0 a tap gives 26.5, accepted only if it does not exceed indoorTempMax.
                if ((currentTemp + 0.5) <= DeviceStatic.indoorTempMax) {
                    setTemp(currentTemp + 0.5);
                }
            }
        });
    }

    /*
        设置空调温度
     */
    private void setTemp(Double temp) {
        // A null temp throws NullPointerException here, when it is unboxed into the primitive
        // currentTemp.
        currentTemp = temp;
        String[] tepStrArr = NumberUtils.getTepStrArr(currentTemp);
        // Element 0 gets a trailing dot and element 1 follows in the second view, so the two read
        // as one decimal number.
        if (tvIntTep != null) tvIntTep.setText(tepStrArr[0] + ".");
        if (tvPointTep != null) tvPointTep.setText(tepStrArr[1]);
        // The set point and the temperature field both get the same value.
        device.setTempSetting(currentTemp);
        device.setTemperature(currentTemp);
    }

    /**
     * 初始化mode视图
     *
     * @param view
     */
    private void initMode(View view) {
        modeLL = view.findViewById(R.id.modeLL);
        modeRG = view.findViewById(R.id.modeRG);
        acHotRB = view.findViewById(R.id.acHotRB);
        floorRB = view.findViewById(R.id.floorRB);
        acFloorRB = view.findViewById(R.id.acFloorRB);
        acColdRB = view.findViewById(R.id.acColdRB);
        windSpeedLL = view.findViewById(R.id.windSpeedLL);

        // All four buttons share one listener, which tells them apart by view id.
        acHotRB.setOnCheckedChangeListener(runModeListener);
        floorRB.setOnCheckedChangeListener(runModeListener);
        acFloorRB.setOnCheckedChangeListener(runModeListener);
        acColdRB.setOnCheckedChangeListener(runModeListener);

        // Same mapping as initRunMode, except that COLD also shows the wind section and the
        // fallback hides it; for types 0 and 1, initRunMode runs again afterwards.
        String runMode = device.getRunMode();

        if (ModeUtils.WORKMODE.HOT.getCode().equals(runMode)) {
            modeRG.clearCheck();
            acHotRB.setChecked(true);
            windSpeedLL.setVisibility(View.VISIBLE);
        } else if (ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(runMode)) {
            modeRG.clearCheck();
            acFloorRB.setChecked(true);
            windSpeedLL.setVisibility(View.VISIBLE);
        } else if (ModeUtils.WORKMODE.COLD.getCode().equals(runMode)) {
            modeRG.clearCheck();
            acColdRB.setChecked(true);
            windSpeedLL.setVisibility(View.VISIBLE);
        } else {
            modeRG.clearCheck();
            floorRB.setChecked(true);
            windSpeedLL.setVisibility(View.GONE);
        }
    }

    CompoundButton.OnCheckedChangeListener runModeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events, such as those from clearCheck, are ignored; only the newly checked
            // button updates the device.
            if (isChecked) {
                String workMode;
                // HOT is kept if the id matches none of the four buttons.
                workMode = ModeUtils.WORKMODE.HOT.getCode();
                switch (buttonView.getId()) {
                    case R.id.acHotRB:
                        workMode = ModeUtils.WORKMODE.HOT.getCode();
                        windSpeedLL.setVisibility(View.VISIBLE);
                        break;
                    case R.id.acFloorRB:
                        workMode = ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode();
                        windSpeedLL.setVisibility(View.VISIBLE);
                        break;
                    case R.id.acColdRB:
                        workMode = ModeUtils.WORKMODE.COLD.getCode();
                        windSpeedLL.setVisibility(View.VISIBLE);
                        break;
                    case R.id.floorRB:
                        workMode = ModeUtils.WORKMODE.HOT_FLOOR.getCode();
                        windSpeedLL.setVisibility(View.GONE);
                        break;
                }
                // Stored before checkTip, because checkTip reads the run mode from the device.
                device.setRunMode(workMode);
                checkTip();

            }
        }
    };

    private void checkTip() {
        // Recomputed on every call: first the is_hot preference, then forced true when acType is
        // Hot_Water.
        isHotWater = SPUtils.getInstance().getBoolean("is_hot");
        Log.e("SettingPop2:", "getE27RunMode():" + SPUtils.getInstance().getBoolean("is_hot"));

       if ("Hot_Water".equals(device.getAcType())){
           isHotWater = true;
           Log.e("SettingPop2:","acType："+"Hot_Water");
       }

        // With power off the tip is hidden whatever the mode.
        if (!powerSwitch.isChecked()) {
            tipT.setVisibility(View.GONE);
            return;
        }

        // A tip shows when the mode conflicts with the water state: COLD with hot water, or any
        // non-COLD mode with cold water. Otherwise the text is cleared and visibility is left as
        // it was.
        if (isHotWater && ModeUtils.WORKMODE.COLD.getCode().equals(device.getRunMode())) {
            tipT.setVisibility(View.VISIBLE);
            tipT.setText("当为热水模式时将不执行该命令");
        } else if (!isHotWater && !ModeUtils.WORKMODE.COLD.getCode().equals(device.getRunMode())) {
            tipT.setVisibility(View.VISIBLE);
            tipT.setText("当为冷水模式时将不执行该命令");
        } else {
            tipT.setText("");
        }
    }

    /**
     * 初始化风速View
     *
     * @param view
     */
    private void initWindSpeed(View view) {
        windSpeedT = (TextView) view.findViewById(R.id.windSpeedT);
        windSpeedSB = (SeekBar) view.findViewById(R.id.windSpeedSB);

        // The stored wind speed is a type name. It becomes a level for the label, and a seek bar
        // position that also depends on the wind speed mode.
        ModeUtils.WINDLEVEL windLevel = ModeUtils.WINDLEVEL.fromTypeName(device.getWindSpeed());
        windSpeedT.setText(getWindSpeedStrByWindLevel(windLevel));
        windSpeedSB.setProgress(WindConvertHelper.getWindSpeed(windLevel, device.getWindSpeedMode()));

        // Attached after the initial setProgress, so on the first build that starting position is
        // not written back to the device.
        windSpeedSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String windSpeedMode = device.getWindSpeedMode();
                // Maps the bar position back to a level under the same wind speed mode; the
                // level's code is what the device stores.
                ModeUtils.WINDLEVEL windLevel = WindConvertHelper.getWindLevel(progress, windSpeedMode);
                windSpeedT.setText(getWindSpeedStrByWindLevel(windLevel));
                device.setWindSpeed(windLevel.getCode());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Levels other than LOW, MID and HIGH give an empty label, and a null level throws, as any
     * switch on a null enum does.
     */
    private String getWindSpeedStrByWindLevel(ModeUtils.WINDLEVEL windLevel) {
        String windSpeedStr = "";
        switch (windLevel) {
            case LOW:
                windSpeedStr = "风速低";
                break;
            case MID:
                windSpeedStr = "风速中";
                break;
            case HIGH:
                windSpeedStr = "风速高";
                break;
        }
        return windSpeedStr;
    }

    public void setListener(OnStateSelectListener listener) {
        // Only one listener is kept; a later call replaces it.
        this.listener = listener;
    }


    /**
     * Called only on Submit, just before the popup dismisses.
     */
    public interface OnStateSelectListener {
        void onStateSelect();
    }


}
