/*
 * Lets the user pick a work mode and a target temperature, and choose which air-conditioner
 * devices run them, on top of BaseSleepDialogFragment. initWheelView fills two wheels from
 * parallel lists and pre-selects the mode and temperature given in selectedItem and selectedItem2.
 * It then runs the mode listener so the temperature wheel and the device list match that mode. The
 * tab listener keeps optType equal to the chosen tab. onClickOk collects the selected device ids,
 * passes mode and temperature to mListener, and dismisses the dialog.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_oldman_temp)
public class TempOldManDialogFragment extends BaseSleepDialogFragment{

    @ViewById(R.id.wheelview_first)
    WheelView mWheelViewFirst;
    @ViewById(R.id.wheelview_second)
    WheelView mWheelViewSecond;

    @ViewById(R.id.layout_custom)
    View layoutCustom;
    @ViewById(R.id.layout_close)
    View layoutClose;

    @ViewById(R.id.tv_temp_null)
    TextView tvTempNull;


    /**
     * Temperature string to pre-select, matched against setTemps, for example "24".
     */
    @FragmentArg
    String selectedItem2;
    /**
     * runModes (wheel labels) and runModeCodes are built from workmodes in the same order, so one
     * mode-wheel index addresses all three lists.
     */
    List<String> runModes;//运行模式名
    List<String> setTemps;
    List<String> runModeCodes;

    private boolean dismissFlag = false;

    //工作模式
    List<ModeUtils.WORKMODE> workmodes = new ArrayList<>();

    @Override
    void initWheelView() {
        runModes = new ArrayList<>();
        setTemps = new ArrayList<>();
        runModeCodes = new ArrayList<>();
        // Takes the first seven WORKMODE constants in declaration order.
        workmodes.addAll(Arrays.asList(ModeUtils.WORKMODE.values()).subList(0,7));
        for (ModeUtils.WORKMODE workmode : workmodes) {
            runModes.add(ModeUtils.getNewWorkModeCodeByName(workmode));
            runModeCodes.add(workmode.getCode());
        }
        //16~30
        for (int i=16;i<=30 ;i++){
            setTemps.add(i+"");
        }

        mWheelViewFirst.setCyclic(false);
        mWheelViewFirst.setAdapter(new ArrayWheelAdapter<>(runModes));
        mWheelViewFirst.setDividerColor(divideColor);

        mWheelViewSecond.setCyclic(false);
        mWheelViewSecond.setAdapter(new ArrayWheelAdapter<>(setTemps));
        mWheelViewSecond.setDividerColor(divideColor);

        if (!TextUtils.isEmpty(selectedItem2)) {
            // An unknown value gives indexOf -1, which is clamped to 0; for example "31" selects
            // "16".
            int index2 = Math.max(setTemps.indexOf(selectedItem2), 0);
            mWheelViewSecond.setCurrentItem(index2);
        }

        mWheelViewFirst.setOnItemSelectedListener(mOnItemSelectedListener);
        if (!TextUtils.isEmpty(selectedItem)) {
            // selectedItem holds a mode code, not a label, so it is searched in runModeCodes. The
            // listener is then called directly so the temperature wheel visibility and the device
            // list follow the preset mode.
            int runIndex = Math.max(runModeCodes.indexOf(selectedItem), 0);
            mWheelViewFirst.setCurrentItem(runIndex);
            mOnItemSelectedListener.onItemSelected(runIndex);
        }
    }

    @Override
    String[] getTabData() {
        // Tab position 0 shows the custom layout and position 1 the close layout (see
        // getTabSelectListener); the position becomes optType.
        return new String[]{"自定义","关闭"};
    }

    @Override
    void onClickOk() {
        selectedIds = new ArrayList<>();
        for (int i=0;i<tempDeviceList.size();i++){
            if (tempDeviceList.get(i).isSelected()){
                selectedIds.add(tempDeviceList.get(i).getDeviceId());
            }
        }

        // Only the first tab (optType 0) needs at least one device; with the other tab an empty id
        // list is passed on.
        if (optType == 0 && selectedIds.isEmpty()){
            ToastUtils.showShort("请选择执行设备");
            return;
        }

        if (mListener != null){
            // The mode comes from workmodes and the temperature from setTemps by wheel position.
            // The temperature is read even while its wheel is hidden.
            ModeUtils.WORKMODE  workmode = workmodes.get(mWheelViewFirst.getCurrentItem());
            String mode = workmode.getName();
            String workMode = workmode.getCode();
            String temp = setTemps.get(mWheelViewSecond.getCurrentItem());
            mListener.onClick(optType, selectedIds, workMode, ModeUtils.getNewWorkModeCodeByName(workmode), temp);
        }

        System.out.println("onItemSelected===onDismiss");
        // Set before dismiss so the selection listener returns early for any callback that arrives
        // afterwards.
        dismissFlag = true;
        dismiss();
    }

    /**
     * 可执行老人温度设置的设备 冷暖空调
     */
    @Override
    boolean isExeDevice(RoomDevice device) {
        // Compares the device type string with the AC and AC_TWO_IN_ONE names; a null type matches
        // neither.
        return TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), device.getDeviceType()) ||
                TextUtils.equals(ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.name(), device.getDeviceType());
    }

    /**
     * 切换当前状态
     */
    @Override
    OnTabSelectListener getTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                optType = position;
                if (position == 0) {
                    layoutCustom.setVisibility(View.VISIBLE);
                    layoutClose.setVisibility(View.GONE);
                } else {
                    layoutCustom.setVisibility(View.GONE);
                    layoutClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }

    @Override
    String getTitle() {
        return "温度";
    }

    private OnItemSelectedListener mOnItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {

            if (dismissFlag){
                return;
            }
            System.out.println("onItemSelected==="+index);

            // Mode index 3 hides the temperature wheel and shows tvTempNull in its place.
            // INVISIBLE rather than GONE keeps the layout space.
            if (index == 3){
                mWheelViewSecond.setVisibility(View.INVISIBLE);
                tvTempNull.setVisibility(View.VISIBLE);

            }else {
                mWheelViewSecond.setVisibility(View.VISIBLE);
                tvTempNull.setVisibility(View.INVISIBLE);
            }

            // Refreshes the device list using the code at the same index as the chosen label.
            showDeviceByRunmode(runModeCodes.get(index));
        }
    };
}
