/*
 * Popup for editing a water unit's power, hot or cold mode, target temperature and mute mode,
 * which reports back only what the user changed. The constructor inflates the layout, wires up the
 * controls and maps each seek bar to 0.5-degree steps. initData must then be called to store the
 * device's current values as a baseline and push them into the controls. While the popup is open,
 * the mode radios swap which seek bar is visible, plus and minus step that bar, and each change
 * rewrites the temperature text. Submit compares the controls with the baseline and gives the
 * listener null for each unchanged value; submit and cancel both dismiss the popup and restore the
 * activity window's opacity.
 */
package com.zalbelix.biz.airkeeper.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.module.control.DeviceWindControlActivity2222;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

public class WaterPop extends PopupWindow implements View.OnClickListener {

    private Activity activity;

    public Switch powerSwitch;
    LinearLayout setLL;
    RadioGroup waterRG;
    RadioButton hotWaterRB;
    RadioButton coldWaterRB;
    SeekBar tempWaterSBHot;
    SeekBar tempWaterSBCold;
    TextView tempWaterT;
    TextView tipT;

    /**
     * Hot range in degrees is 25 to 55; 40 is used when the incoming temperature falls outside it.
     */
    float hotWaterTempMax = 55;
    float hotWaterTempMin = 25;
    float hotWaterTempDefault = 40;

    /**
     * Cold range is 5 to 20; 9 is the fallback, and also where the cold bar starts when the device
     * is in hot mode.
     */
    float coldWaterTempMax = 20;
    float coldWaterTempMin = 5;
    float coldWaterTempDefault = 9;
    float waterTempUnit = 0.5f;

    /**
     * Baseline values set by initData; submit compares the controls against them, so initData must
     * run before submit.
     */
    Boolean isPowerOn;
    Boolean isHot;
    Float waterTemp;
    private String TAG = "WaterPop";
    /**
     * Mute mode code as passed to initData; newMuteMode holds the current selection.
     */
    String muteMode;

    LinearLayout muteModeLL;
    RadioGroup muteModeRG;
    RadioButton mutexRB;
    RadioButton economyRB;
    RadioButton strongRB;

    public WaterPop(Context context, RoomDevice roomDevice) {
        // 303dp wide, with the height wrapped to the content.
        super(ConvertUtils.dp2px(303), LinearLayout.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_water_switch, null);
        // The context must be an Activity, since backgroundAlpha changes its window attributes.
        activity = (Activity) context;
        setContentView(contentView);
        initPopView(contentView);

        initMuteMode(contentView);
        setOutsideTouchable(true);
        //          pop获取焦点
        setFocusable(true);

        powerSwitch = contentView.findViewById(R.id.waterPowerSwitch);
        tempWaterSBHot = contentView.findViewById(R.id.tempSBHot);
        tempWaterSBCold = contentView.findViewById(R.id.tempSBCold);
        tempWaterT = contentView.findViewById(R.id.tempT);
        setLL = contentView.findViewById(R.id.setLL);

        waterRG = contentView.findViewById(R.id.waterRG);
        hotWaterRB = contentView.findViewById(R.id.hotWaterRB);
        coldWaterRB = contentView.findViewById(R.id.coldWaterRB);
        Log.e(TAG, "acType:" + roomDevice.getAcType());
        // For the Hot_Water unit type both mode buttons are hidden, so the mode stays whatever
        // initData checks.
        if ("Hot_Water".equals(roomDevice.getAcType())) {
            hotWaterRB.setVisibility(View.GONE);
            coldWaterRB.setVisibility(View.GONE);
        } else {
            hotWaterRB.setVisibility(View.VISIBLE);
            coldWaterRB.setVisibility(View.VISIBLE);
        }

        tipT = contentView.findViewById(R.id.tipT);

        contentView.findViewById(R.id.minusWaterImg).setOnClickListener(this);
        contentView.findViewById(R.id.plusWaterImg).setOnClickListener(this);

        contentView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        contentView.findViewById(R.id.btnCancel).setOnClickListener(this);

        // 每0.5度为一档
        tempWaterSBHot.setMax((int) (hotWaterTempMax - hotWaterTempMin) * 2);
        // The cold bar gets (20 - 5) * 2 = 30 steps, matching the hot bar's (55 - 25) * 2 = 60 set
        // just above.
        tempWaterSBCold.setMax((int) (coldWaterTempMax - coldWaterTempMin) * 2);

        // Shows the settings panel while power is on and the tip text while it is off.
        powerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setLL.setVisibility(View.VISIBLE);
                    tipT.setVisibility(View.GONE);
                } else {
                    setLL.setVisibility(View.GONE);
                    tipT.setVisibility(View.VISIBLE);
                }
            }
        });


        tempWaterSBHot.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The base comes from whichever mode is checked, not from this bar: hot progress
                // 30 gives (25*2 + 30)/2 = 40.0, shown as "40.0", which submit later parses back.
                Float step0 = hotWaterRB.isChecked() ? hotWaterTempMin : coldWaterTempMin;
                float temp = (step0 * 2.0f + progress) / 2.0f;
                tempWaterT.setText(temp + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tempWaterSBCold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same conversion with the cold base: progress 8 gives (5*2 + 8)/2 = 9.0.
                Float step0 = hotWaterRB.isChecked() ? hotWaterTempMin : coldWaterTempMin;

                float temp = (step0 * 2 + progress) / 2.0f;

                tempWaterT.setText(temp + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        hotWaterRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {


                    // Saves the selected mode code to shared preferences under run_mode as soon as
                    // the button is checked, even if the popup is later cancelled.
                    SPUtils.getInstance().put("run_mode", ModeUtils.WORKMODE.HOT.getCode());
                    buttonView.isPressed();
                    tempWaterSBHot.setVisibility(View.VISIBLE);
                    tempWaterSBCold.setVisibility(View.GONE);
                    // The text is refreshed from the newly visible bar, because changing
                    // visibility does not fire that bar's progress listener.
                    int hotProgress = tempWaterSBHot.getProgress();
                    float temp = (hotWaterTempMin * 2 + hotProgress) / 2.0f;
                    tempWaterT.setText(temp + "");
                }
            }
        });

        coldWaterRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {


                    // Mirrors the hot branch: saves the cold code, shows the cold bar and displays
                    // its current value.
                    SPUtils.getInstance().put("run_mode", ModeUtils.WORKMODE.COLD.getCode());
                    buttonView.isPressed();

                    tempWaterSBHot.setVisibility(View.GONE);
                    tempWaterSBCold.setVisibility(View.VISIBLE);
                    int coldProgress = tempWaterSBCold.getProgress();
                    float temp = (coldWaterTempMin * 2 + coldProgress) / 2.0f;
                    tempWaterT.setText(temp + "");


                }
            }
        });

    }

    private OnSateChangedListener listener;

    public void setListener(OnSateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Each argument is null when unchanged from the values given to initData; muteName is also
     * null when no mute mode was supplied.
     */
    public interface OnSateChangedListener {
        void onSet(Boolean isPowerOn, Boolean isHot, Float waterTemp, String muteName);

    }

    /**
     * Shared by the three mute buttons; only the button that becomes checked updates newMuteMode,
     * so uncheck events from clearCheck are ignored.
     */
    CompoundButton.OnCheckedChangeListener muteModeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                switch (compoundButton.getId()) {
                    case R.id.mutexRB:
                        newMuteMode = MuteControl.Mutex.getModeCode();
                        break;
                    case R.id.economyRB:
                        newMuteMode = MuteControl.Economy.getModeCode();
                        break;
                    case R.id.strongRB:
                        newMuteMode = MuteControl.Strong.getModeCode();
                        break;
                }
            }
        }
    };
    /**
     * Starts empty and is replaced by initData's mute code; getFinalMuteName compares it with
     * muteMode.
     */
    String newMuteMode = "";

    private void initPopView(View contentView) {

    }

    /**
     * Binds the three mute buttons to the shared listener that records the chosen code.
     */
    private void initMuteMode(View contentView) {
        muteModeLL = contentView.findViewById(R.id.muteModeLL);
        muteModeRG = contentView.findViewById(R.id.muteModeRG);
        mutexRB = contentView.findViewById(R.id.mutexRB);
        economyRB = contentView.findViewById(R.id.economyRB);
        strongRB = contentView.findViewById(R.id.strongRB);

        mutexRB.setOnCheckedChangeListener(muteModeListener);
        economyRB.setOnCheckedChangeListener(muteModeListener);
        strongRB.setOnCheckedChangeListener(muteModeListener);
    }

    /**
     * Only this.waterTemp keeps the original value, because the parameter may be replaced by the
     * default below. A device at 60 in hot mode therefore shows 40.0, and submit then reports 40
     * as a change.
     */
    public void initData(Boolean isPowerOn, Boolean isHot, Float waterTemp, String muteMode) {
        this.isPowerOn = isPowerOn;
        this.isHot = isHot;
        this.waterTemp = waterTemp;
        this.muteMode = muteMode;
        newMuteMode = muteMode;
        powerSwitch.setChecked(isPowerOn);
        if (isHot) {
            int hotProgress;
            // Out-of-range values fall back to the default; a valid 42.5 gives progress (42.5 -
            // 25)*2 = 35.
            if (waterTemp < hotWaterTempMin || waterTemp > hotWaterTempMax) {
                waterTemp = hotWaterTempDefault;
            }
            hotProgress = (int) ((waterTemp - hotWaterTempMin) * 2);

            tempWaterSBHot.setProgress(hotProgress);
            // The inactive cold bar is reset to its default of 9, which is progress (9 - 5)*2 = 8.
            int coldProgress = (int) ((coldWaterTempDefault - coldWaterTempMin) * 2);
            tempWaterSBCold.setProgress(coldProgress);
            // clearCheck unchecks the group's current button, so the following setChecked(true) is
            // a state change and the hot radio listener runs: it shows the hot bar, stores
            // run_mode and refreshes the text.
            waterRG.clearCheck();
            coldWaterRB.setChecked(false);
            hotWaterRB.setChecked(true);
        } else {
            int coldProgress;
            if (waterTemp < coldWaterTempMin || waterTemp > coldWaterTempMax) {
                waterTemp = coldWaterTempDefault;
            }
            // For example, 12 gives (12 - 5)*2 = 14, while the hot bar is reset to its default of
            // 40, which is progress 30.
            coldProgress = (int) ((waterTemp - coldWaterTempMin) * 2);
            tempWaterSBCold.setProgress(coldProgress);
            int hotProgress = (int) ((hotWaterTempDefault - hotWaterTempMin) * 2);
            tempWaterSBHot.setProgress(hotProgress);
            waterRG.clearCheck();
            coldWaterRB.setChecked(true);
            hotWaterRB.setChecked(false);
        }

        if (!TextUtils.isEmpty(muteMode)) {
            // A code that matches none of the three leaves every button unchecked and keeps
            // newMuteMode equal to muteMode.
            muteModeRG.clearCheck();
            if (MuteControl.Mutex.getModeCode().equals(muteMode)) {
                mutexRB.setChecked(true);
            } else if (MuteControl.Economy.getModeCode().equals(muteMode)) {
                economyRB.setChecked(true);
            } else if (MuteControl.Strong.getModeCode().equals(muteMode)) {
                strongRB.setChecked(true);
            }
        } else {
            // With no mute mode the whole section is hidden, and getFinalMuteName then always
            // returns null.
            muteModeLL.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // The current temperature is computed once from the active bar before any button is
        // handled, so plus and minus test the limit against the value before the step.
        SeekBar targetBar = hotWaterRB.isChecked() ? tempWaterSBHot : tempWaterSBCold;
        float temp;
        int gears = targetBar.getProgress();
        Float step0 = hotWaterRB.isChecked() ? hotWaterTempMin : coldWaterTempMin;
        temp = (step0 * 2 + gears) / 2.0f;

        switch (v.getId()) {
            case R.id.minusWaterImg:
                if (hotWaterRB.isChecked()) {
                    // Steps one progress unit (0.5 degree) at a time; at hot 25.0, 24.5 is below
                    // 25, so nothing changes. setProgress triggers the bar's listener, which
                    // rewrites the text.
                    if (temp - 0.5 >= hotWaterTempMin) {
                        tempWaterSBHot.setProgress(tempWaterSBHot.getProgress() - 1);
                    }
                } else if (coldWaterRB.isChecked()) {
                    if (temp - 0.5 >= coldWaterTempMin) {
                        tempWaterSBCold.setProgress(tempWaterSBCold.getProgress() - 1);
                    }
                }
                break;
            case R.id.plusWaterImg:
                if (hotWaterRB.isChecked()) {
                    // At hot 55.0, 55.5 exceeds the maximum, so the press is ignored.
                    if (temp + 0.5 <= hotWaterTempMax) {
                        tempWaterSBHot.setProgress(tempWaterSBHot.getProgress() + 1);
                    }
                } else if (coldWaterRB.isChecked()) {
                    if (temp + 0.5 <= coldWaterTempMax) {
                        tempWaterSBCold.setProgress(tempWaterSBCold.getProgress() + 1);
                    }
                }
                break;

            case R.id.btnSubmit:
                if (listener != null) {
                    // The temperature is read back from the displayed text, so it matches what the
                    // user saw; equals on Float means a displayed 9.0 against a baseline of 9.0
                    // yields null.
                    listener.onSet(
                            (isPowerOn.equals(powerSwitch.isChecked())) ? null : powerSwitch.isChecked(),
                            isHot.equals(hotWaterRB.isChecked()) ? null : hotWaterRB.isChecked(),
                            waterTemp.equals(Float.valueOf(tempWaterT.getText().toString())) ? null : Float.valueOf(tempWaterT.getText().toString()),
                            getFinalMuteName());
                }
                dismiss();
                backgroundAlpha(1f);
                // Sets a static flag on the control activity after closing; submit and cancel both
                // do this.
                DeviceWindControlActivity2222.isAutoPop = true;
                break;
            case R.id.btnCancel:
                backgroundAlpha(1f);
                DeviceWindControlActivity2222.isAutoPop = true;
                dismiss();
                break;
        }
    }


    /**
     * Sets the opacity of the whole activity window; both buttons pass 1f to restore it fully.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //透明度
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Returns the newly chosen mode code only when a mode was supplied and the selection differs
     * from it; otherwise null, meaning no change.
     */
    private String getFinalMuteName() {
        if (TextUtils.isEmpty(muteMode)) {
            return null;
        }
        if (!muteMode.equals(newMuteMode)) {
            return newMuteMode;
        } else {
            return null;
        }

    }
}
