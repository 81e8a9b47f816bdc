/*
 * Lets the user pick one trigger condition for a single device and returns it to the calling
 * activity as JSON. initDevice runs first: it looks up the device, seeds mConditionInfo from it
 * and keeps the entries of conditionStr that belong to this device. initUI then shows the rows
 * that fit the device type, fills them with the saved conditions' text and builds two pickers.
 * Every click handler stores a NUM_ code in mCurrentSelect before opening a picker; that code
 * becomes the condition type and also selects which saved condition the picker starts on. Picking
 * a value writes mConditionInfo into the result intent and finishes.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.enumFile.ConditionEnum;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.constant.enumFile.WindSpeedMode;
import com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter.OpenListAdapter;
import com.zalbelix.biz.airkeeper.pojo.ConditionInfo;
import com.zalbelix.biz.airkeeper.pojo.OptionOneInfo;
import com.zalbelix.biz.airkeeper.pojo.OptionTestInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;
import com.zalbelix.biz.airkeeper.widget.PickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.OptionPicker;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jetbrains.annotations.NotNull;

/**
 * 设置条件Activity
 */
@EActivity(R.layout.activity_set_device_condition)
public class SetDeviceConditionActivity extends BaseActivity {

    /**
     * Extra key under which resultIntent puts the JSON of the chosen ConditionInfo.
     */
    public static final String KEY_CONDITION = "CONDITION";
    /**
     * The NUM_ codes are stored as the condition type and compared with getConditionType() in
     * getConditionByType, so they must stay equal to the saved conditions' type values.
     */
    public static final int NUM_TEMP = 1;            //温度
    public static final int NUM_HUM = 2;             //湿度
    public static final int NUM_PM = 3;              //pm2.5
    public static final int NUM_CO2 = 4;             //co2
    public static final int NUM_T_VOC = 5;           //T voc
    public static final int NUM_JIA = 6;             //甲醛
    public static final int NUM_OPEN = 7;            //开关
    public static final int NUM_WIND = 8;            //风速
    public static final int NUM_MODE = 9;            //模式
    /**
     * The indoor reading uses 16 while NUM_TEMP (1) is the set temperature; lly_temp opens the
     * picker under this code and lly_temp2 under NUM_TEMP.
     */
    public static final int NUM_TEMP_INDOOR = 16;    //室内温度


    @ViewById(R.id.rv_open_list)        RecyclerView rvOpenList;
    @ViewById(R.id.lly_temp)            RelativeLayout rlTemp;
    @ViewById(R.id.lly_temp2)           RelativeLayout rlTemp2;       //设置温度
    @ViewById(R.id.rl_hum)              RelativeLayout rlHum;
    @ViewById(R.id.rl_wind)             RelativeLayout rlWind;
    @ViewById(R.id.rl_co2)              RelativeLayout rlCo2;
    @ViewById(R.id.rl_pm_25)            RelativeLayout rlPm25;
    @ViewById(R.id.lly_jia)             RelativeLayout rlJia;
    @ViewById(R.id.lly_t_voc)           RelativeLayout rlTVoc;
    @ViewById(R.id.lly_mode)            RelativeLayout rlMode;

    @ViewById(R.id.tv_temp_name)        TextView tvTempName;          //温度名
    @ViewById(R.id.tv_wind)             TextView tvWind;
    @ViewById(R.id.tv_hum)              TextView tvHum;
    @ViewById(R.id.tv_co2)              TextView tvCo2;
    @ViewById(R.id.tv_pm25)             TextView tvPm25;
    @ViewById(R.id.tv_temp)             TextView tvTemp;              //室内温度
    @ViewById(R.id.tv_temp_setting)     TextView tvTempSetting;       //设置温度
    @ViewById(R.id.tv_jia)              TextView tvJia;
    @ViewById(R.id.tv_t_voc)            TextView tvTVoc;
    @ViewById(R.id.tv_mode)             TextView tvMode;

    @Extra  String deviceId;
    @Extra  String deviceName;
    @Extra  String conditionStr;

    private String deviceType;

    /**
     * Saved conditions of this device only, filtered in initDevice; used for the row labels and
     * for the picker's starting selection.
     */
    private List<ConditionInfo> mConditions;

    private OpenListAdapter mAdapter;
    /**
     * Holds a NUM_ code; the start value 0 matches none of them, so getConditionByType finds
     * nothing until a row is clicked.
     */
    private int mCurrentSelect  = 0;        //当前选择的是哪个
    /**
     * The single condition that is filled in and returned; device fields are set in initDevice,
     * and type, value, rule and switch fields by the picker listeners.
     */
    private ConditionInfo mConditionInfo;
    /**
     * Sign of the switch child last clicked in the list; copied into the result only for NUM_OPEN.
     */
    private String mCurrentSign;     //开关的位置sign
    private RoomDevice mDevice;

    /**
     * Scratch list refilled by initHTMode on each call.
     */
    List<ModeUtils.WORKMODE> workmodes = new ArrayList<>();

    @Override
    public String title() {
        // Looks the device up again because the title may be requested before or apart from
        // initDevice; a missing device would throw here.
        tvRight.setVisibility(View.GONE);
        mDevice = baseDeviceManager.getDeviceById(deviceId);
        return mDevice.getDeviceName();
    }

    @AfterExtras
    void initDevice(){
        // Runs after the extras are injected, so deviceId is already set.
        mDevice = baseDeviceManager.getDeviceById(deviceId);
        // Created even when the device is missing, so later setters never work on a null object.
        mConditionInfo = new ConditionInfo();
        if (mDevice != null){
            mConditionInfo.setDeviceId(mDevice.getDeviceId());
            mConditionInfo.setDeviceName(mDevice.getDeviceName());
            mConditionInfo.setRoomName(mDevice.getRoomName());
            mConditionInfo.setDeviceType(mDevice.getDeviceType());
        }else {
            // finish() does not stop this method; the JSON filtering below still runs.
            ToastUtils.showShort("找不到设备信息！");
            finish();
        }

        mConditions = new ArrayList<>();
        // conditionStr holds the JSON of a ConditionInfo list, possibly for several devices; a
        // null result leaves an empty list and skips the filter.
        List<ConditionInfo> conditions = GsonUtils.fromJson(conditionStr,
                new TypeToken<List<ConditionInfo>>(){}.getType());
        if (conditions == null) {
            mConditions = new ArrayList<>();
            return;
        }
        for (ConditionInfo condition : conditions) {
            // Keeps only conditions whose device id equals the extra, e.g. three saved entries
            // with one for this device leave one.
            if (condition.getDeviceId().equals(deviceId)){
                mConditions.add(condition);
            }
        }
    }

    @Override
    public void initUI() {
        // initStatus must run before initContent: for switch devices it creates mAdapter, which
        // initContent uses to show saved switch conditions.
        deviceType = mDevice.getDeviceType();
        initStatus();
        initContent();
        initPicker();
    }

    private void initContent(){
        for (ConditionInfo condition : mConditions) {
            // Each saved condition is matched by type to the row that shows it; its text comes
            // from CustomScenesHelper.
            ConditionEnum conditionEnum = ConditionEnum.getModeByValue(condition.getConditionType());
            String text = CustomScenesHelper.getConditionName(condition, baseDeviceManager);
            switch (conditionEnum) {
                case PM:
                    tvPm25.setText(text);
                    break;
                case CO2:
                    tvCo2.setText(text);
                    break;
                case HUM:
                    tvHum.setText(text);
                    break;
                case JIA:
                    tvJia.setText(text);
                    break;
                case MODE:
                    tvMode.setText(text);
                    break;
                case OPEN: {
                    ZgbSwitchBean bean = new ZgbSwitchBean();
                    bean.setChildAlias(condition.getChildName());
                    bean.setChildSign(condition.getChildSign());
                    // A stored value of "0" shows as 关 and any other value as 开, the same pair the
                    // switch picker offers in initOpen.
                    bean.setStatus(condition.getConditionValue().equals("0") ? "关" : "开");
                    mAdapter.setChildList(bean);
                    break;
                }
                case TEMP:
                    tvTempSetting.setText(text);
                    break;
                case TEMP_INDOOR:
                    tvTemp.setText(text);
                    break;
                case WIND:
                    tvWind.setText(text);
                    break;
                case T_VOC:
                    tvTVoc.setText(text);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据设备类型显示不同的状态
     */
    private void initStatus() {
        // Rows start from the layout's default visibility; each case only shows or hides the rows
        // that fit that device type.
        switch (ModeUtils.EnumDeviceType.fromName(deviceType)) {
            case AC:
                rlTemp.setVisibility(View.VISIBLE);
                rlTemp2.setVisibility(View.VISIBLE);
                rlWind.setVisibility(View.VISIBLE);
                rlMode.setVisibility(View.VISIBLE);

                // For an air conditioner, each air-quality row appears only when the device
                // reports a non-zero reading, e.g. a CO2 value of 0 keeps rlCo2 as laid out.
                if (mDevice.getCarbonDioxide() != 0) {
                    rlCo2.setVisibility(View.VISIBLE);
                }
                // Air conditioners offer humidity only when their humidity mode is the string
                // "Enable"; HT devices use a non-zero indoor humidity instead.
                if (mDevice != null && mDevice.getHumidityEnableMode() != null && mDevice.getHumidityEnableMode().equals("Enable")) {
                    rlHum.setVisibility(View.VISIBLE);
                }
                if (mDevice.getPmValue() != 0) {
                    rlPm25.setVisibility(View.VISIBLE);
                }
                if (mDevice.getFormaldehyde() != 0) {
                    rlJia.setVisibility(View.VISIBLE);
                }
                break;
            case HT:
                rlTemp.setVisibility(View.VISIBLE);
                rlWind.setVisibility(View.VISIBLE);
                rlMode.setVisibility(View.VISIBLE);

                if (mDevice.getCarbonDioxide() != 0) {
                    rlCo2.setVisibility(View.VISIBLE);
                }
                if (mDevice.getIndoorHumidity() != 0) {
                    rlHum.setVisibility(View.VISIBLE);
                }
                if (mDevice.getPmValue() != 0) {
                    rlPm25.setVisibility(View.VISIBLE);
                }
                if (mDevice.getFormaldehyde() != 0) {
                    rlJia.setVisibility(View.VISIBLE);
                }
                // HT devices show the first temperature row as indoor temperature and have no
                // set-temperature row.
                tvTempName.setText("室内温度");
                break;
            case AM:
                rlTemp.setVisibility(View.VISIBLE);
                rlHum.setVisibility(View.VISIBLE);
                rlTVoc.setVisibility(View.VISIBLE);
                rlPm25.setVisibility(View.VISIBLE);
                rlCo2.setVisibility(View.VISIBLE);

                // Air monitors get fixed sensor rows but no wind speed row.
                rlWind.setVisibility(View.GONE);
                break;
            case SENSOR:
                rlWind.setVisibility(View.GONE);
                rlTemp.setVisibility(View.VISIBLE);
                rlHum.setVisibility(View.VISIBLE);
                break;
            case TUYA_SWITCH:
                // Switch devices replace the sensor rows with a list of their child switches.
                rvOpenList.setVisibility(View.VISIBLE);
                initRecycler();

                rlWind.setVisibility(View.GONE);
                rlTemp.setVisibility(View.GONE);
                break;
            case AC_TWO_IN_ONE:
                rlWind.setVisibility(View.GONE);
                rlTemp.setVisibility(View.VISIBLE);
                tvTempName.setText("室内温度");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化开关列表
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(SetDeviceConditionActivity.this);
        rvOpenList.setLayoutManager(layoutManager);

        mAdapter = new OpenListAdapter();
        // Each list item is one child switch of the device.
        mAdapter.setNewData(mDevice.getChildList());
        rvOpenList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Marks the click as a switch condition before the picker opens, so both the starting
            // selection and the stored type use NUM_OPEN.
            mCurrentSelect = NUM_OPEN;
            ZgbSwitchBean bean = mAdapter.getData().get(position);
            mCurrentSign = bean.getChildSign();
            // The child's name goes in now; its sign is kept in mCurrentSign and written only when
            // a value is picked.
            mConditionInfo.setChildName(bean.getChildAlias());
            showOnePick(initOpen(), "开关");
        });
    }

    /**
     * 设置室内温度
     */
    @Click(R.id.lly_temp)
    void setTemp() {
        // Indoor and set temperature share the same 16–30 ℃ data and differ only in the stored
        // type.
        mCurrentSelect = NUM_TEMP_INDOOR;
        showTowPick(initTempData(), "室内温度");
    }

    @Click(R.id.lly_temp2)
    void setTemp2() {
        // Shown only for air conditioners, where rlTemp2 is made visible.
        mCurrentSelect = NUM_TEMP;
        showTowPick(initTempData(), "设定温度");
    }

    /**
     * 设置模式
     */
    @Click(R.id.lly_mode)
    void setMode() {
        mCurrentSelect = NUM_MODE;
        showOnePick(initMode(), "模式");
    }

    /**
     * 设置湿度
     */
    @Click(R.id.rl_hum)
    void setHum() {
        mCurrentSelect = NUM_HUM;
        showTowPick(initHum(), "湿度");
    }

    /**
     * 设置风速
     */
    @Click(R.id.rl_wind)
    void setWind() {
        mCurrentSelect = NUM_WIND;
        showOnePick(initWind(), "风速");
    }

    /**
     * 设置CO2
     */
    @Click(R.id.rl_co2)
    void setCo2() {
        mCurrentSelect = NUM_CO2;
        showTowPick(initCo2(), "CO2");
    }

    /**
     * 设置PM2.5
     */
    @Click(R.id.rl_pm_25)
    void setPM() {
        mCurrentSelect = NUM_PM;
        showTowPick(initPm(), "PM2.5");
    }

    /**
     * 设置T-VOC
     */
    @Click(R.id.lly_t_voc)
    void setTVoc() {
        mCurrentSelect = NUM_T_VOC;
        showTowPick(initTVoc(), "tVOC");
    }

    /**
     * 设置甲醛（与T-VOC使用同一组数据）
     */
    @Click(R.id.lly_jia)
    void setJia() {
        mCurrentSelect = NUM_JIA;
        // Formaldehyde reuses the T-VOC thresholds of 0.3, 1, 3 and 10.
        showTowPick(initTVoc(), "甲醛");
    }

    /**
     * 显示两级选取对话框
     */
    private void showTowPick(List<? extends OptionDataSet>[] data, String title) {
        // Data is replaced on each open, so one picker serves every two-column condition.
        mTowOptionPicker.setData(data);

        ConditionInfo conditionInfo = getConditionByType();
        if (conditionInfo != null) {
            // Starts on the saved rule and value, e.g. rule 2 and value "26" open on 高于 / 26; the
            // rule int is turned into a string to match the first column's values.
            mTowOptionPicker.setSelectedWithValues( conditionInfo.getConditionRule() + "",
                    conditionInfo.getConditionValue());
        }
        // The dialog cast relies on the PickerDialog set in initPicker.
        PickerDialog dialog = (PickerDialog) mTowOptionPicker.dialog();
        dialog.getTitleView().setText(title);
        dialog.showDialog();
    }
    private void showOnePick(List<? extends OptionDataSet>[] data, String title) {
        mOneOptionPicker.setData(data);
        ConditionInfo conditionInfo = getConditionByType();
        if (conditionInfo != null) {
            mOneOptionPicker.setSelectedWithValues(conditionInfo.getConditionValue());
        }

        PickerDialog dialog = (PickerDialog) mOneOptionPicker.dialog();
        dialog.getTitleView().setText(title);
        dialog.showDialog();
    }
    /**
     * Listener for the two-column picker: column 0 gives the rule ("2" 高于, "1" 低于, parsed to an
     * int) and column 1 the threshold string; the result is sent and the activity closes.
     */
    @NotNull
    private OptionPicker.OnOptionSelectListener getListener() {
        return (picker, positions, sets) -> {
            mConditionInfo.setConditionType(mCurrentSelect);
            mConditionInfo.setConditionValue(sets[1].getValue());
            mConditionInfo.setConditionRule(Integer.parseInt(sets[0].getValue()));

            resultIntent();
            logINfo(sets);
            finish();
        };
    }
    /**
     * Listener for the one-column picker used by switch, mode and wind: only the value is stored,
     * and the rule is left as it is in mConditionInfo.
     */
    private OptionPicker.OnOptionSelectListener onOptionSelectListener = (picker, positions, sets) -> {
        mConditionInfo.setConditionType(mCurrentSelect);
        mConditionInfo.setConditionValue(sets[0].getValue());

        // The child sign is copied only for switch conditions, so a mode or wind result carries no
        // sign.
        if (mCurrentSelect == NUM_OPEN && mCurrentSign != null) {
            mConditionInfo.setChildSign(mCurrentSign);
        }

        resultIntent();
        logINfo(sets);
        finish();
    };

    private void resultIntent(){
        Intent mIntent = new Intent ();
        // The whole condition, with the device fields from initDevice, goes back as JSON under
        // KEY_CONDITION.
        mIntent.putExtra(KEY_CONDITION, GsonUtils.toJson(mConditionInfo));
        setResult(RESULT_OK, mIntent);
    }

    private void logINfo(OptionDataSet[] sets) {
        String str = GsonUtils.toJson(sets);
        LogUtils.i("str====> " + str);
    }

    //初始化湿度
    private List<OptionTestInfo>[] initHum() {
        @SuppressWarnings("unchecked")
        List<OptionTestInfo>[] data = new List[2];
        data[0] = firstData();

        List<OptionTestInfo> valueList = new ArrayList<>();
        // Steps of 5 from 5 to 100, giving 20 humidity choices in %.
        for (int i = 5; i <= 100; i = i + 5) {
            OptionTestInfo second = new OptionTestInfo();
            second.setValue(String.valueOf(i));
            second.setContent("%");
            valueList.add(second);
        }
        data[1] = valueList;
        return data;
    }

    //初始化开关
    private List<OptionTestInfo>[] initOpen() {
        @SuppressWarnings("unchecked")
        List<OptionTestInfo>[] data = new List[1];

        List<OptionTestInfo> valueList = new ArrayList<>();
        // Values "0" and "1" are the ones initContent turns back into 关 and 开.
        OptionTestInfo first = new OptionTestInfo();
        first.setContent("关");
        first.setValue("0");
        valueList.add(first);
        OptionTestInfo second = new OptionTestInfo();
        second.setContent("开");
        second.setValue("1");
        valueList.add(second);

        data[0] = valueList;
        return data;
    }

    //初始化CO2
    private List<OptionTestInfo>[] initCo2() {
        @SuppressWarnings("unchecked")
        List<OptionTestInfo>[] data = new List[2];

        data[0] = firstData();

        List<OptionTestInfo> valueList = new ArrayList<>();
        // The first entry is 800 and the rest are multiples of 1000, giving 800, 1000, 2000 and
        // 3000 ppm.
        for (int i = 0; i < 4; i++) {
            OptionTestInfo second = new OptionTestInfo();
            if (i == 0) {
                second.setValue("800");
            } else {
                second.setValue(String.valueOf(i * 1000));
            }
            second.setContent("ppm");
            valueList.add(second);
        }
        data[1] = valueList;
        return data;
    }

    //初始化温度
    private List<OptionTestInfo>[] initTempData() {
        @SuppressWarnings("unchecked")
        List<OptionTestInfo>[] data = new List[2];

        data[0] = firstData();

        List<OptionTestInfo> valueList = new ArrayList<>();
        // Covers 16 to 30 inclusive, which is 15 choices in ℃.
        for (int i = 16; i < 31; i++) {
            OptionTestInfo second = new OptionTestInfo();
            second.setContent("℃");
            second.setValue(String.valueOf(i));
            valueList.add(second);
        }
        data[1] = valueList;
        return data;
    }

    //初始化PM（PM2.5）
    private List<OptionTestInfo>[] initPm() {
        @SuppressWarnings("unchecked")
        List<OptionTestInfo>[] data = new List[2];

        data[0] = firstData();

        List<OptionTestInfo> valueList = new ArrayList<>();
        // The first three are 35 + i × 40, i.e. 35, 75 and 115, followed by 150 and 250, giving
        // five μg/m³ thresholds.
        for (int i = 0; i < 5; i++) {
            OptionTestInfo second = new OptionTestInfo();
            if (i < 3) {
                second.setValue(String.valueOf(35 + i * 40));
            } else if (i == 3) {
                second.setValue("150");
            } else {
                second.setValue("250");
            }
            second.setContent("\u03bcg/m\u00b3");
            valueList.add(second);
        }
        data[1] = valueList;
        return data;
    }

    //初始化T-VOC
    private List<OptionTestInfo>[] initTVoc() {
        @SuppressWarnings("unchecked")
        List<OptionTestInfo>[] data = new List[2];

        data[0] = firstData();

        List<OptionTestInfo> valueList = new ArrayList<>();
        // Four T-VOC thresholds in mg/m³; each index maps to one fixed value.
        for (int i = 0; i < 4; i++) {
            OptionTestInfo second = new OptionTestInfo();
            switch (i){
                case 0:
                    second.setValue("0.3");
                    break;
                case 1:
                    second.setValue("1");
                    break;
                case 2:
                    second.setValue("3");
                    break;
                case 3:
                    second.setValue("10");
                    break;
            }
            second.setContent("mg/m³");
            valueList.add(second);
        }
        data[1] = valueList;
        return data;
    }
    /**
     * Builds the rule column shared by every two-column picker; its values are what getListener
     * parses into the condition rule.
     */
    private List<OptionTestInfo> firstData() {
        List<OptionTestInfo> valueList = new ArrayList<>();
        OptionTestInfo first = new OptionTestInfo();
        // Both the boolean and the text overload of setContent are called on each entry.
        first.setContent(true);
        first.setContent("高于");
        first.setValue("2");
        valueList.add(first);
        OptionTestInfo second = new OptionTestInfo();
        second.setContent("低于");
        second.setContent(true);
        second.setValue("1");
        valueList.add(second);
        return valueList;
    }

    //初始化风速
    private List<OptionOneInfo>[] initWind() {
        @SuppressWarnings("unchecked")
        List<OptionOneInfo>[] data = new List[1];

        List<OptionOneInfo> valueList = new ArrayList<>();
        // valueOf needs the device's wind mode string to match a WindSpeedMode name exactly, or it
        // throws IllegalArgumentException.
        WindSpeedMode windSpeedMode = WindSpeedMode.valueOf(mDevice.getWindSpeedMode());
        ModeUtils.WINDLEVEL[] windlevels = ModeUtils.WINDLEVEL.values();
        switch (windSpeedMode) {
            case Three_Stage:
                for (int i = 0; i < 3; i++) {
                    OptionOneInfo second = new OptionOneInfo();
                    second.setValue(windlevels[i].getCode());
                    second.setContent(windlevels[i].getCondition());
                    valueList.add(second);
                }
                break;
            case Seven_Stage:
                // Seven-stage devices first add levels 9 and 10 and then fall into the five-stage
                // case on purpose.
                for (int i = 9; i < 11; i++) {
                    OptionOneInfo second = new OptionOneInfo();
                    second.setValue(windlevels[i].getCode());
                    second.setContent(windlevels[i].getCondition());
                    valueList.add(second);
                }
                // 七档在五档的基础上增加，继续执行五档逻辑
            case Five_Stage:
                // Levels 4–8 are inserted at positions 0–4, so they go before any levels 9 and 10
                // already in the list.
                for (int i = 4; i < 9; i++) {
                    OptionOneInfo second = new OptionOneInfo();
                    second.setValue(windlevels[i].getCode());
                    second.setContent(windlevels[i].getCondition());
                    // Seven-stage trace: [L9, L10] becomes [L4…L8, L9, L10], then [Mute, L4…L10,
                    // Strong], and AUTO is added last.
                    valueList.add(i - 4, second);
                }
                OptionOneInfo five = new OptionOneInfo();
                // Strong and mute use MuteControl names as their values, not wind level codes.
                five.setValue(MuteControl.Strong.name());
                five.setContent("强力");
                valueList.add(five);
                OptionOneInfo six = new OptionOneInfo();
                six.setValue(MuteControl.Mutex.name());
                six.setContent("静音");
                // Mute goes in at index 0, ahead of the numbered levels.
                valueList.add(0, six);
                break;
            default:
                break;
        }
        // AUTO is appended in every case, so a mode not listed here still gives a one-item list.
        OptionOneInfo nontaneity = new OptionOneInfo();
        nontaneity.setValue(ModeUtils.WINDLEVEL.AUTO.getCode());
        nontaneity.setContent(ModeUtils.WINDLEVEL.AUTO.getCondition());
        valueList.add(nontaneity);

        data[0] = valueList;
        return data;
    }

    //初始化模式
    private List<OptionOneInfo>[] initMode() {
        // HT devices get their own mode set; every other type uses the air conditioner list.
        if (mDevice.getDeviceType().equals(ModeUtils.EnumDeviceType.HT.name())) {
            return initHTMode();
        } else {
            return initACMode();
        }
    }

    private List<OptionOneInfo>[] initACMode() {
        @SuppressWarnings("unchecked")
        List<OptionOneInfo>[] data = new List[1];

        List<OptionOneInfo> valueList = new ArrayList<>();
        // The air conditioner list is the first five WORKMODE values, in enum order.
        for (int i = 0; i < 5; i++) {
            OptionOneInfo second = new OptionOneInfo();
            second.setValue(ModeUtils.WORKMODE.values()[i].getCode());
            second.setContent(ModeUtils.WORKMODE.values()[i].getName());
            valueList.add(second);
        }

        data[0] = valueList;
        return data;
    }

    private List<OptionOneInfo>[] initHTMode() {
        @SuppressWarnings("unchecked")
        List<OptionOneInfo>[] data = new List[1];

        List<OptionOneInfo> valueList = new ArrayList<>();
        //保留 7-11
        workmodes.clear();
        // subList(7, 12) takes the values at indices 7 to 11, five modes, to which AUTO is then
        // added.
        workmodes.addAll((Arrays.asList(ModeUtils.WORKMODE.values())).subList(7, 12));
        for (int i = 0; i < workmodes.size(); i++) {
            OptionOneInfo second = new OptionOneInfo();
            second.setValue(workmodes.get(i).getCode());
            second.setContent(workmodes.get(i).getName());
            valueList.add(second);
        }
        OptionOneInfo auto = new OptionOneInfo();
        auto.setValue(ModeUtils.WORKMODE.AUTO.getCode());
        auto.setContent(ModeUtils.WORKMODE.AUTO.getName());
        valueList.add(auto);

        data[0] = valueList;
        return data;
    }

    private OptionPicker mTowOptionPicker;
    private OptionPicker mOneOptionPicker;
    private void initPicker() {
        // One decoration is shared by both pickers so they look the same.
        DefaultCenterDecoration decoration = new DefaultCenterDecoration(this)
                .setDrawable(Color.parseColor("#F5F5F5"))
                .setLineColor(ContextCompat.getColor(getBaseContext(), R.color.divideLine))
                .setLineWidth(0f)
                .setMargin(0, 0, 0, 0);

        // The two-column picker sends selections to getListener, which reads both the rule and the
        // value.
        mTowOptionPicker = new OptionPicker.Builder(this, 2, getListener())
                .dialog(new PickerDialog())
                .setInterceptor((view, params) -> {
                    view.setVisibleItemCount(5);
                    view.setTextSize(16, 16);
                    view.setCenterDecoration(decoration);
                    view.setColor(ContextCompat.getColor(getBaseContext(), R.color.colorTxGray3),
                            ContextCompat.getColor(getBaseContext(), R.color.colorTxGray9));
                })
                .setFormatter(new OptionPicker.Formatter() {
                    // Returns the text unchanged, so two-column items appear exactly as supplied.
                    @Override
                    public CharSequence format(OptionPicker picker, int column, int index, CharSequence value) {
                        return value;
                    }
                })
                .create();
        mTowOptionPicker.setPickerBackgroundColor(getResources().getColor(R.color.base_white_F5));



        // The one-column picker sends selections to onOptionSelectListener.
        mOneOptionPicker = new OptionPicker.Builder(this, 1, onOptionSelectListener)
                .dialog(new PickerDialog())
                .setInterceptor((view, params) -> {
                    view.setVisibleItemCount(5);
                    view.setTextSize(16, 16);
                    view.setCenterDecoration(decoration);
                    view.setColor(ContextCompat.getColor(getBaseContext(), R.color.colorTxGray3),
                            ContextCompat.getColor(getBaseContext(), R.color.colorTxGray9));
                })
                .setFormatter((picker, column, index, value) -> {
                    // Only in switch mode is the first character dropped from each shown item; the
                    // other one-column pickers show the text unchanged.
                    if (mCurrentSelect == NUM_OPEN) {
                        return value.toString().substring(1);
                    } else {
                        return value;
                    }
                })
                .create();
        mOneOptionPicker.setPickerBackgroundColor(getResources().getColor(R.color.base_white_F5));
    }

    /**
     * Compares only the type with mCurrentSelect and returns the first match or null; for switches
     * this means the first saved switch condition gives the starting value for any child.
     */
    public ConditionInfo getConditionByType(){
        for (ConditionInfo condition : mConditions) {
            if (condition.getConditionType() == mCurrentSelect){
                return condition;
            }
        }
        return null;
    }

}
