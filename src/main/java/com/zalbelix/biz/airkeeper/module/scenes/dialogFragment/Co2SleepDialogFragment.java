/*
 * Lets the user set a CO2 plan for a sleep scene as an hourly chart of levels 1 to 3, and choose
 * the HT devices that carry it out. initWheelView works out the span in hours from endTime. It
 * then builds a recommended curve with getDftTempData and a custom curve from the saved
 * selectedItem. The tab listener shows one of these curves, editable only on the custom tab, or
 * hides the chart for the close tab. onClickOk maps the chart's levels back to CO2 values through
 * co2YVal and passes the tab, the device ids and the comma-joined values to the listener.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.module.scenes.sleep.SceneSleepActivity;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.widget.CustomCO2LineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sleep_co2)
public class Co2SleepDialogFragment extends BaseSleepDialogFragment {

    /**
     * Maps a chart level to a CO2 value: level 1 is 800, 2 is 1000 and 3 is 2000. Neither the
     * default builders nor the parsing in initWheelView produce level 0.
     */
    static int[] co2YVal = new int[]{0, 800, 1000, 2000};
    @FragmentArg
    String customFlag;  //为"0"时固定8小时
    @FragmentArg
    long endTime;  //结束时间
    @ViewById(R.id.layout_custom)
    View layoutCustom;
    @ViewById(R.id.layout_close)
    View layoutClose;
    @ViewById(R.id.temp_chart)
    CustomCO2LineChart tempChart;
    /**
     * Span of the plan in whole hours; the level lists built from it hold hour + 1 points.
     */
    int hour = 0;
    List<Float> dftTempData = new ArrayList<>();
    List<Float> customTempData = new ArrayList<>();

    @Override
    void initWheelView() {
        Calendar date = Calendar.getInstance();
        // Seconds and milliseconds are zeroed, so the difference counts from the start of the
        // current minute.
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        if (endTime > date.getTimeInMillis()) {
            // Integer division truncates, so an endTime 9 h 40 min ahead gives 9. If endTime is
            // not ahead, hour keeps its current value, which is 0 on first use.
            hour = (int) ((endTime - date.getTimeInMillis()) / (60 * 60 * 1000));
        }
        // Never fewer than 4 hours, so an endTime of 0 or in the past still gives a 4-hour curve;
        // customFlag "0" then overrides this with 8.
        hour = hour < 4 ? 4 : hour;
        if ("0".equals(customFlag)) {
            hour = 8;
        }
        // The default curve must exist before the else branch copies it into customTempData.
        initDefaultData();
        if (!TextUtils.isEmpty(selectedItem)) {
            // selectedItem is a comma list of CO2 values. 800 becomes level 1, 1000 becomes level
            // 2, and anything else, including 2000 or 0, becomes level 3. "2000,1000,800" gives
            // [3, 2, 1], and a non-numeric entry throws NumberFormatException.
            String[] strArr = selectedItem.split(",");
            for (int i = 0; i < strArr.length; i++) {
                if (Float.valueOf(strArr[i]) == 800) {
                    customTempData.add(1f);
                } else if (Float.valueOf(strArr[i]) == 1000) {
                    customTempData.add(2f);
                } else {
                    customTempData.add(3f);
                }
            }
        } else {
            customTempData.addAll(dftTempData);
        }
        SceneSleepActivity.fixDataByHour(customTempData, hour);
    }

    private void initDefaultData() {
        dftTempData = new ArrayList<>();
        //先清空再添加，避免旧的值
        dftTempData.addAll(getDftTempData(hour));
    }

    /**
     * 获取默认的二氧化碳档位列表
     */
    public static List<Float> getDftTempData(int hour) {
        // Point 0 is level 3, point 1 is level 2, the last two points are level 1 and the rest are
        // level 2; hour 4 gives [3, 2, 2, 1, 1]. Point 1 is checked first, so hour 2 gives [3, 2,
        // 1].
        List<Float> list = new ArrayList<>();
        for (int i = 0; i <= hour; i++) {
            if (i == 0) {
                list.add(3f);
            } else if (i == 1) {
                list.add(2f);
            } else if (i == hour - 1 || i == hour) {
                list.add(1f);
            } else {
                list.add(2f);
            }
        }
        return list;
    }

    /**
     * 获取默认的二氧化碳值列表
     */
    public static List<Integer> getDftRealCo2Data(int hour) {
        List<Integer> list = new ArrayList<>();
        // Same shape as getDftTempData, but already mapped through co2YVal; hour 4 gives [2000,
        // 1000, 1000, 800, 800].
        for (int i = 0; i <= hour; i++) {
            int index;
            if (i == 0) {
                index = 3;
            } else if (i == 1) {
                index = 2;
            } else if (i == hour - 1) {
                index = 1;
            } else if (i == hour) {
                index = 1;
            } else {
                index = 2;
            }
            list.add(co2YVal[index]);
        }
        return list;
    }

    @Override
    String[] getTabData() {
        // The tab order fixes optType: 0 is recommended, 1 is custom and 2 is close.
        return new String[]{"推荐", "自定义", "关闭"};
    }

    @Override
    void onClickOk() {
        selectedIds = new ArrayList<>();
        for (int i = 0; i < tempDeviceList.size(); i++) {
            if (tempDeviceList.get(i).isSelected()) {
                selectedIds.add(tempDeviceList.get(i).getDeviceId());
            }
        }

        // At least one device is required unless the close tab (2) is chosen.
        if (optType != 2 && selectedIds.isEmpty()) {
            ToastUtils.showShort("请选择执行设备");
            return;
        }

        Integer[] temp = new Integer[tempChart.getData().size()];
        for (int i = 0; i < tempChart.getData().size(); i++) {
            // intValue truncates the chart's float level before it indexes co2YVal, so 2.6 reads
            // as level 2 (1000). A level outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            int index = tempChart.getData().get(i).intValue();
            temp[i] = co2YVal[index];
        }

        // For example, chart [3, 2, 2, 1, 1] gives "2000,1000,1000,800,800".
        String selectValue = TextUtils.join(",", temp);

        if (mListener != null) {
            mListener.onClick(optType, selectedIds, selectValue);
        }
        // The dialog closes whether or not a listener is set.
        dismiss();
    }

    @Override
    boolean isExeDevice(RoomDevice device) {
        // Only devices of type HT are offered as executors.
        return TextUtils.equals(ModeUtils.EnumDeviceType.HT.name(), device.getDeviceType());
    }

    @Override
    OnTabSelectListener getTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                optType = position;
                // Close hides the chart. The other two tabs show it, editable only on the custom
                // tab, and load the matching list.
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

    @Override
    String getTitle() {
        return "CO2";
    }
}
