/*
 * Lets the user choose an hourly temperature curve for air-conditioner devices (recommended,
 * custom or off) and returns it through mListener on OK. initWheelView sizes the curve from
 * endTime and fills both the default and the custom series. The tab listener and the cold/hot
 * buttons then pick which series the chart shows. In HOT mode, chart values sit 3 above saved
 * values: the 3 is added when parsing selectedItem and removed in onClickOk.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.module.scenes.sleep.SceneSleepActivity;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.widget.CustomTempLineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sleep_temp)
public class TempSleepDialogFragment extends BaseSleepDialogFragment {

    @FragmentArg
    String modeCode;
    @FragmentArg
    long endTime;
    @FragmentArg
    String customFlag;
    @ViewById(R.id.layout_custom)
    View layoutCustom;
    @ViewById(R.id.layout_close)
    View layoutClose;
    @ViewById(R.id.temp_chart)
    CustomTempLineChart tempChart;
    @ViewById(R.id.tv_mode_code)
    TextView tvModeCode;
    @ViewById(R.id.tv_mode_hot)
    TextView tvModeHot;
    ModeUtils.WORKMODE mode = ModeUtils.WORKMODE.COLD;
    /**
     * Number of hourly steps; each series holds hour + 1 points.
     */
    int hour = 0;
    List<Float> dftTempData = new ArrayList<>();
    List<Float> customTempData = new ArrayList<>();
    @Override
    void initWheelView() {
        mode = ModeUtils.WORKMODE.fromTypeName(modeCode);
        initWorkMode();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Whole hours from now (seconds cleared) to endTime, truncated, so 6 h 50 min gives 6. A
        // past endTime leaves 0, which the floor below lifts to 4, and a customFlag of "0" then
        // forces 8.
        if (endTime>calendar.getTimeInMillis()){
            hour = (int) ((endTime-calendar.getTimeInMillis())/3600000);
        }
        hour = Math.max(hour,4);
        if ("0".equals(customFlag)){
            hour = 8;
        }
        initDefaultData();
        // selectedItem holds comma-separated saved values, and each must parse or parseFloat
        // throws. HOT adds 3, so a saved -2 shows as 1. With nothing saved, the custom curve
        // copies the defaults.
        if (!TextUtils.isEmpty(selectedItem)){
            String[] data = selectedItem.split(",");
            for (int i = 0; i < data.length; i++) {
                customTempData.add(mode== ModeUtils.WORKMODE.COLD?Float.parseFloat(data[i]):3+Float.parseFloat(data[i]));
            }
        }else{
            customTempData.addAll(dftTempData);
        }
        LogUtils.d("customTempData====>"+ GsonUtils.toJson(customTempData));
        SceneSleepActivity.fixDataByHour(customTempData,hour);
    }


    /**
     * Called after mode changes: it rebuilds the defaults and mirrors each custom point with 3 -
     * v, the same HOT mapping getDftTempData uses, so cold 2 becomes hot 1. It indexes 0 through
     * hour, so the custom list must hold hour + 1 entries.
     */
    private void changeRunMode() {
        initDefaultData();
       for (int i = 0; i <= hour; i++) {
           customTempData.set(i, 3f-customTempData.get(i));
       }
        if (optType == 0) {
            tempChart.setData(dftTempData);
        } else {
            tempChart.setData(customTempData);
        }
    }

    private void initDefaultData(){
        dftTempData = new ArrayList<>();
        dftTempData.addAll(getDftTempData(mode, hour));
    }

    /**
     * Point 0 is 0, points 1 and hour - 2 are 1, the last two points are 0 and the rest are 2; HOT
     * maps each v to 3 - v. Hour 8 gives cold [0,1,2,2,2,2,1,0,0] and hot [3,2,1,1,1,1,2,3,3].
     */
    public static List<Float> getDftTempData(ModeUtils.WORKMODE mode, int hour){
        List<Float> dftTempData = new ArrayList<>();
        float dfTemp = 2;
        for (int i = 0; i <= hour; i++) {
            if (i == 0){
                dfTemp = 0;
            }else if (i==1 || i == hour -2){
                dfTemp = 1;
            }else if(i == hour-1 || i==hour){
                dfTemp = 0;
            }else{
                dfTemp = 2;
            }
            if (ModeUtils.WORKMODE.HOT==mode){
                dfTemp=3-dfTemp;
            }
            dftTempData.add(dfTemp);
        }
        return dftTempData;
    }

    /**
     * Same curve in saved units: HOT subtracts 3, so hour 8 hot gives [0,-1,-2,-2,-2,-2,-1,0,0],
     * the form onClickOk emits.
     */
    public static List<Integer> getDftIntTempData(ModeUtils.WORKMODE mode, int hour){
        List<Float> floats = getDftTempData(mode, hour);
        List<Integer> ints = new ArrayList<>();
        if (ModeUtils.WORKMODE.HOT==mode){
            for (int i = 0; i < floats.size(); i++) {
                ints.add(floats.get(i).intValue()-3);
            }
        }else{
            for (int i = 0; i < floats.size(); i++) {
                ints.add(floats.get(i).intValue());
            }
        }
        return ints;
    }

    private void initWorkMode() {
        tvModeCode.setSelected(mode== ModeUtils.WORKMODE.COLD);
        tvModeHot.setSelected(mode== ModeUtils.WORKMODE.HOT);
        tempChart.setType(mode);

    }

    @Override
    String getTitle() {
        return "温度";
    }

    @Override
    String[] getTabData() {
        return new String[]{"推荐", "自定义","关闭"};
    }

    @Override
    void onClickOk() {
        selectedIds = new ArrayList<>();
        for (int i = 0; i < tempDeviceList.size(); i++) {
            if (tempDeviceList.get(i).isSelected()) {
                selectedIds.add(tempDeviceList.get(i).getDeviceId());
            }
        }
        // A device is required on every tab except the close tab, optType 2.
        if (optType != 2 && selectedIds.isEmpty()) {
            ToastUtils.showShort("请选择执行设备");
            return;
        }
        // HOT subtracts 3 before the int cast, so a chart value of 1.0 is sent as -2; cold keeps
        // only the integer part.
        Integer[] data = new Integer[tempChart.getData().size()];
        if (mode== ModeUtils.WORKMODE.HOT){
            for (int i = 0; i < data.length; i++) {
                data[i] = (int) (tempChart.getData().get(i) - 3f);
            }
        }else{
            for (int i = 0; i < data.length; i++) {
                data[i] = tempChart.getData().get(i).intValue();
            }
        }

        String datalStr = TextUtils.join(",", data);
        if (mListener != null) {
            mListener.onClick(optType, selectedIds, mode.getCode(), datalStr);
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
                // optType follows the tab. Tab 2 swaps the chart for the close layout, tab 1 shows
                // the editable custom series and tab 0 shows the read-only defaults.
                optType = position;
                if (position == 2) {
                    layoutCustom.setVisibility(View.GONE);
                    layoutClose.setVisibility(View.VISIBLE);
                } else {
                    layoutCustom.setVisibility(View.VISIBLE);
                    layoutClose.setVisibility(View.GONE);
                    tempChart.setEditable(position == 1);
                    if (position == 0) {
                        tempChart.setData(dftTempData);
                    } else {
                        tempChart.setData(customTempData);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }

    @Click(R.id.tv_mode_code)
    void onClickCold() {
        // Does nothing if already cold; mode is set before changeRunMode so that the defaults are
        // rebuilt for the new mode.
        if (mode== ModeUtils.WORKMODE.COLD){
            return;
        }
        mode=ModeUtils.WORKMODE.COLD;
        changeRunMode();
        initWorkMode();
    }

    @Click(R.id.tv_mode_hot)
    void onClickHot() {
        if (mode== ModeUtils.WORKMODE.HOT){
            return;
        }
        mode=ModeUtils.WORKMODE.HOT;
        changeRunMode();
        initWorkMode();
    }
}
