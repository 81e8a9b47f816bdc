/*
 * A popup edits one ClockBean's power, temperature, mute mode, run mode and wind speed. Each
 * widget listener writes its value into clockBean as soon as it changes, so edits stay in that
 * object even if the popup is closed without OK; OK only notifies the listener and dismisses. The
 * constructor inflates the layout and calls initViewWithData. That method picks one of two panels
 * from isE27: water temperature plus mute mode, or indoor temperature, run mode and wind speed. It
 * then seeds each widget from clockBean.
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

import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.biz.constant.DeviceStatic;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.utils.WindConvertHelper;

public class SelectStatePop extends PopupWindow implements View.OnClickListener {

    /**
     * Log tag; the hot water branches use it to log the air conditioner type.
     */
    private String TAG = SelectStatePop.class.getSimpleName();
    /**
     * This object is read to seed every widget and written by every listener. It is the popup's
     * only output, because the callback carries no data.
     */
    private ClockBean clockBean;
    private RoomDevice currentDevice;//当前设备
    OnStateSelectListener listener;

    Switch powerSwitch;

    LinearLayout e27LL;
    LinearLayout setLL;
    TextView tempT;
    SeekBar tempSB;
    LinearLayout muteModeLL;
    RadioGroup muteModeRG;
    LinearLayout modeLL;
    RadioGroup modeRG;
    RadioButton acRB;
    RadioButton floorRB;
    RadioButton acFloorRB;
    LinearLayout windSpeedLL;
    TextView windSpeedT;
    SeekBar windSpeedSB;
    LinearLayout e28LL;
    TextView tempWaterT;
    SeekBar tempWaterSB;
    RadioButton mutexRB;
    RadioButton economyRB;
    RadioButton strongRB;
    String equipmentType;
    String acType;
    boolean isE27;
    boolean isHotWater;
    boolean isWifiDevice;

    /**
     * Outside touchable plus focusable lets the popup take input and be dismissed by a tap outside
     * it. All views are bound and seeded here, so the popup is ready before it is shown.
     */
    public SelectStatePop(Context context, RoomDevice currentDevice, ClockBean clockBean, boolean isE27, boolean isHotWater, boolean isWifiDevice, String acType, String equipmentType) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.currentDevice = currentDevice;
        this.clockBean = clockBean;
        this.isE27 = isE27;
        this.isHotWater = isHotWater;
        this.isWifiDevice = isWifiDevice;
        this.acType = acType;
        this.equipmentType = equipmentType;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_state, null);
        this.setContentView(view);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        initViewWithData(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing does not roll back values the listeners have already written into clockBean.
            case R.id.closeImg://关闭
                dismiss();
                break;
            case R.id.okBtn://确定
                // The listener is optional; with none set, OK behaves like close.
                if (listener != null) {
                    listener.onStateSelect();
                }
                dismiss();
                break;
        }
    }

    /**
     * The order of calls matters. initWindSpeed must run before the run mode buttons are checked
     * below, because checking them fires runModeListener, which sets windSpeedLL visibility.
     */
    private void initViewWithData(View view) {
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        view.findViewById(R.id.okBtn).setOnClickListener(this);
        initPowerSwitch(view);
        e27LL = view.findViewById(R.id.e27LL);
        e28LL = view.findViewById(R.id.e28LL);
        if (isE27) {
            e27LL.setVisibility(View.VISIBLE);
            e28LL.setVisibility(View.GONE);
            initWaterEditTempView(view);
            initMuteMode(view);
            // Mute mode is offered only for wifi devices. If the stored code matches none of the
            // three modes, no button is checked and clockBean's mute control is left as it is.
            if (isWifiDevice) {
                muteModeLL.setVisibility(View.VISIBLE);
                // Clearing first leaves at most one button checked. The unchecked events this
                // raises are ignored by muteModeListener.
                muteModeRG.clearCheck();
                String muteControl = clockBean.getMuteControl();
                if (MuteControl.Mutex.getModeCode().equals(muteControl)) {
                    mutexRB.setChecked(true);
                } else if (MuteControl.Economy.getModeCode().equals(muteControl)) {
                    economyRB.setChecked(true);
                } else if (MuteControl.Strong.getModeCode().equals(muteControl)) {
                    strongRB.setChecked(true);
                }
            } else {
                muteModeLL.setVisibility(View.GONE);
            }
        } else {
            e27LL.setVisibility(View.GONE);
            e28LL.setVisibility(View.VISIBLE);
            initTempView(view);
            initMode(view);
            initWindSpeed(view);
            // The run mode choice appears only when equipmentType is "0" and the device is a hot
            // water one. Any code other than HOT or HOT_FLOOR_AC falls through to the floor
            // button. Checking it makes runModeListener store HOT_FLOOR, which replaces a null or
            // unknown value.
            if ("0".equals(equipmentType) && isHotWater) {
                modeLL.setVisibility(View.VISIBLE);
                String runMode = clockBean.getRunMode();
                if (ModeUtils.WORKMODE.HOT.getCode().equals(runMode)) {
                    modeRG.clearCheck();
                    acRB.setChecked(true);
                } else if (ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(runMode)) {
                    modeRG.clearCheck();
                    acFloorRB.setChecked(true);
                } else {
                    modeRG.clearCheck();
                    floorRB.setChecked(true);
                }
            } else {
                modeLL.setVisibility(View.GONE);
            }

            // This decides wind speed visibility last, overriding what runModeListener just set.
            // It reads the run mode after that listener may have changed it. Example:
            // equipmentType "0" with a hot water device and a null run mode checks floorRB, which
            // stores HOT_FLOOR, so wind speed is hidden.
            if ("2".equals(equipmentType) || ("0".equals(equipmentType) && ModeUtils.WORKMODE.HOT_FLOOR.getCode().equals(clockBean.getRunMode()))) {
                windSpeedLL.setVisibility(View.GONE);
            } else {
                windSpeedLL.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initPowerSwitch(View view) {
        powerSwitch = view.findViewById(R.id.powerSwitch);
        setLL = view.findViewById(R.id.setLL);
        // The listener is registered before setChecked below. setChecked therefore runs it
        // whenever it changes the switch's state, so setLL visibility and the stored switch status
        // follow the device's value from the start. Turning power off hides the whole settings
        // block.
        powerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setLL.setVisibility(View.VISIBLE);
                } else {
                    setLL.setVisibility(View.GONE);
                }

                clockBean.setSwitchStatus(isChecked ? ModeUtils.STATUS.ON.getCode() : ModeUtils.STATUS.OFF.getCode());
            }
        });
        powerSwitch.setChecked(currentDevice.isPowOn(clockBean.getSwitchStatus()));
    }

    /**
     * 热热水器温度
     */
    private void initWaterEditTempView(View view) {
        tempWaterT = view.findViewById(R.id.tempWaterT);
        tempWaterSB = view.findViewById(R.id.tempWaterSB);
        // A "Hot_Water" air conditioner type uses the hot range here and in onProgressChanged. The
        // plus/minus buttons and the initial progress look only at isHotWater.
        if ("Hot_Water".equals(acType)) {
            Log.e(TAG, "acType:" + currentDevice.getAcType());
            tempWaterSB.setMax((int) (DeviceStatic.hotWaterTempMax - DeviceStatic.hotWaterTempMin) * 2);
        } else if (isHotWater) {
            tempWaterSB.setMax((int) (DeviceStatic.hotWaterTempMax - DeviceStatic.hotWaterTempMin) * 2);
        } else {
            tempWaterSB.setMax((int) (DeviceStatic.coldWaterTempMax - DeviceStatic.coldWaterTempMin) * 2);
        }
        tempWaterSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float temp = 0;
                if ("Hot_Water".equals(acType)) {
                    Log.e(TAG, "acType:" + acType);
                    // This turns progress back into degrees by adding twice the minimum and
                    // halving, and keeps the fraction via the float cast. Example: min 30 and
                    // progress 5 give (5 + 60) / 2 = 32.5.
                    temp = ((float) progress + DeviceStatic.hotWaterTempMin * 2) / 2;
                } else {
                    temp = ((float) progress + (isHotWater ? DeviceStatic.hotWaterTempMin * 2 : DeviceStatic.coldWaterTempMin * 2)) / 2;
                }
                tempWaterT.setText(temp + "℃");
                clockBean.setTempSetting(temp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // One listener serves both buttons. It turns the current progress into degrees and moves
        // one step (0.5℃) only if the result stays within the range. The setProgress call then
        // fires onProgressChanged, which updates the label and clockBean.
        View.OnClickListener listener = (v) -> {
            float temp = ((float) tempWaterSB.getProgress() + (isHotWater ? DeviceStatic.hotWaterTempMin : DeviceStatic.coldWaterTempMin) * 2) / 2;
            switch (v.getId()) {
                case R.id.minusWaterImg://减0.5℃
                    if (isHotWater) {
                        if (temp - 0.5 >= DeviceStatic.hotWaterTempMin) {
                            tempWaterSB.setProgress(tempWaterSB.getProgress() - 1);
                        }
                    } else {
                        if (temp - 0.5 >= DeviceStatic.coldWaterTempMin) {
                            tempWaterSB.setProgress(tempWaterSB.getProgress() - 1);
                        }
                    }

                    break;
                case R.id.plusWaterImg://加0.5℃
                    if (isHotWater) {
                        if (temp + 0.5 <= DeviceStatic.hotWaterTempMax) {
                            tempWaterSB.setProgress(tempWaterSB.getProgress() + 1);
                        }
                    } else {
                        if (temp + 0.5 <= DeviceStatic.coldWaterTempMax) {
                            tempWaterSB.setProgress(tempWaterSB.getProgress() + 1);
                        }
                    }
                    break;
            }
        };
        view.findViewById(R.id.minusWaterImg).setOnClickListener(listener);
        view.findViewById(R.id.plusWaterImg).setOnClickListener(listener);

        //温度设置
        double tempSetting = clockBean.getTempSetting();
        if (isHotWater) {
            if (tempSetting < DeviceStatic.hotWaterTempMin) {
                tempSetting = DeviceStatic.hotWaterTempMin;
            } else if (tempSetting > DeviceStatic.hotWaterTempMax) {
                tempSetting = DeviceStatic.hotWaterTempMax;
            }
            // The int cast drops anything finer than half a degree. Example: 32.7 above a 30
            // minimum gives 5.4, truncated to 5, which is 32.5.
            int progress = (int) ((tempSetting - DeviceStatic.hotWaterTempMin) * 2);
            tempWaterSB.setProgress(progress);
        } else {
            if (tempSetting < DeviceStatic.coldWaterTempMin) {
                tempSetting = DeviceStatic.coldWaterTempMin;
            } else if (tempSetting > DeviceStatic.coldWaterTempMax) {
                tempSetting = DeviceStatic.coldWaterTempMax;
            }
            int progress = (int) ((tempSetting - DeviceStatic.coldWaterTempMin) * 2);
            tempWaterSB.setProgress(progress);
        }
        // The label is set after setProgress because progress 0 on a fresh bar raises no change
        // callback and so would leave the label blank. This line shows the clamped value as a
        // double rather than the listener's float.
        tempWaterT.setText(tempSetting + "℃");
    }


    /**
     * 温度设置界面
     */
    private void initTempView(View view) {
        tempT = view.findViewById(R.id.tempT);
        tempSB = view.findViewById(R.id.tempSB);
        // This follows the same half-degree scheme as the water bar, using the indoor limits.
        tempSB.setMax((int) (DeviceStatic.indoorTempMax - DeviceStatic.indoorTempMin) * 2);
        tempSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: an indoor minimum of 16 and progress 9 give (9 + 32) / 2 = 20.5.
                float temp = ((float) progress + DeviceStatic.indoorTempMin * 2) / 2;
                tempT.setText(temp + "℃");
                clockBean.setTempSetting(temp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        View.OnClickListener listener = (v) -> {
            float temp = ((float) tempSB.getProgress() + DeviceStatic.indoorTempMin * 2) / 2;
            switch (v.getId()) {
                case R.id.minusImg://减0.5℃
                    // This bounds check stops a step at the range ends; the seek bar's own max
                    // also caps plus at the top.
                    if (temp - 0.5 >= DeviceStatic.indoorTempMin) {
                        tempSB.setProgress(tempSB.getProgress() - 1);
                    }
                    break;
                case R.id.plusImg://加0.5℃
                    if (temp + 0.5 <= DeviceStatic.indoorTempMax) {
                        tempSB.setProgress(tempSB.getProgress() + 1);
                    }
                    break;
            }
        };
        view.findViewById(R.id.minusImg).setOnClickListener(listener);
        view.findViewById(R.id.plusImg).setOnClickListener(listener);

        //温度设置
        double tempSetting = clockBean.getTempSetting();
        // Clamping keeps the seeded progress between 0 and max. The label is written before
        // setProgress, so when the progress changes the listener replaces it with its float
        // format.
        if (tempSetting < DeviceStatic.indoorTempMin) {
            tempSetting = DeviceStatic.indoorTempMin;
        } else if (tempSetting > DeviceStatic.indoorTempMax) {
            tempSetting = DeviceStatic.indoorTempMax;
        }
        tempT.setText(tempSetting + "℃");
        int progress = (int) ((tempSetting - DeviceStatic.indoorTempMin) * 2);
        tempSB.setProgress(progress);
    }

    private void initMuteMode(View view) {
        muteModeLL = view.findViewById(R.id.muteModeLL);
        muteModeRG = view.findViewById(R.id.muteModeRG);
        mutexRB = view.findViewById(R.id.mutexRB);
        economyRB = view.findViewById(R.id.economyRB);
        strongRB = view.findViewById(R.id.strongRB);
        mutexRB.setOnCheckedChangeListener(muteModeListener);
        economyRB.setOnCheckedChangeListener(muteModeListener);
        strongRB.setOnCheckedChangeListener(muteModeListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor reaches initMuteMode. Only the newly checked button is acted on. An id outside
     * the three cases keeps the Economy default.
     */
    CompoundButton.OnCheckedChangeListener muteModeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                String muteControl = MuteControl.Economy.getModeCode();
                switch (buttonView.getId()) {
                    case R.id.mutexRB:
                        muteControl = MuteControl.Mutex.getModeCode();
                        break;
                    case R.id.economyRB:
                        muteControl = MuteControl.Economy.getModeCode();
                        break;
                    case R.id.strongRB:
                        muteControl = MuteControl.Strong.getModeCode();
                        break;

                }
                clockBean.setMuteControl(muteControl);
            }
        }
    };

    private void initMode(View view) {
        modeLL = view.findViewById(R.id.modeLL);
        modeRG = view.findViewById(R.id.modeRG);
        acRB = view.findViewById(R.id.acRB);
        floorRB = view.findViewById(R.id.floorRB);
        acFloorRB = view.findViewById(R.id.acFloorRB);

        acRB.setOnCheckedChangeListener(runModeListener);
        floorRB.setOnCheckedChangeListener(runModeListener);
        acFloorRB.setOnCheckedChangeListener(runModeListener);
    }

    /**
     * Besides storing the run mode, this shows or hides the wind speed row, hiding it for
     * floor-only heating. It dereferences windSpeedLL, so initWindSpeed must have run before any
     * of these buttons is checked.
     */
    CompoundButton.OnCheckedChangeListener runModeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                String runMode = ModeUtils.WORKMODE.HOT.getCode();
                switch (buttonView.getId()) {
                    case R.id.acRB:
                        runMode = ModeUtils.WORKMODE.HOT.getCode();
                        windSpeedLL.setVisibility(View.VISIBLE);
                        break;
                    case R.id.floorRB:
                        runMode = ModeUtils.WORKMODE.HOT_FLOOR.getCode();
                        windSpeedLL.setVisibility(View.GONE);
                        break;
                    case R.id.acFloorRB:
                        runMode = ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode();
                        windSpeedLL.setVisibility(View.VISIBLE);
                        break;

                }
                clockBean.setRunMode(runMode);
            }
        }
    };

    private void initWindSpeed(View view) {
        windSpeedLL = view.findViewById(R.id.windSpeedLL);
        windSpeedT = view.findViewById(R.id.windSpeedT);
        windSpeedSB = view.findViewById(R.id.windSpeedSB);
        // The stored wind speed name is turned into a level and then into a seek bar position.
        // That mapping depends on the device's wind speed mode, so the same level can land at
        // different positions on different devices.
        ModeUtils.WINDLEVEL windlevel = ModeUtils.WINDLEVEL.fromTypeName(clockBean.getWindSpeed());
        windSpeedT.setText(getWindSpeedStrByWindLevel(windlevel));
        // Progress is set before the listener is attached, so seeding does not write a converted
        // value back into clockBean.
        windSpeedSB.setProgress(WindConvertHelper.getWindSpeed(windlevel, currentDevice.getWindSpeedMode()));
        windSpeedSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This is the reverse of the seeding conversion. Each move stores the level's
                // code, not the raw progress.
                ModeUtils.WINDLEVEL windLevel = WindConvertHelper.getWindLevel(progress, currentDevice.getWindSpeedMode());
                windSpeedT.setText(getWindSpeedStrByWindLevel(windLevel));
                clockBean.setWindSpeed(windLevel.getCode());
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
     * This maps the three levels to display text; any other level yields an empty string.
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

    /**
     * Call this before the user can press OK; a listener set afterwards is simply used on the next
     * OK.
     */
    public void setListener(OnStateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The callback has no parameters, so the receiver reads the results from the ClockBean it gave
     * the constructor.
     */
    public interface OnStateSelectListener {
        void onStateSelect();
    }
}
