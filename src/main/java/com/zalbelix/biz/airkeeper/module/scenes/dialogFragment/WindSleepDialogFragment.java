/*
 * Lets the user pick a fan speed and a swing setting on two wheels for the ticked devices whose
 * type is AC, or choose the close tab instead. initWheelView fills the speed wheel from the speed
 * string array and keeps a parallel list of codes. When any device supports mute control, it adds
 * a mute entry in front and a strong entry at the end. It then restores earlier choices from the
 * fragment arguments. The tab listener writes optType, and onClickOk combines optType, the ticked
 * device ids and both wheel positions into the result passed to mListener.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.constant.enumFile.WindSpeedMode;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_sleep_wind)
public class WindSleepDialogFragment extends BaseSleepDialogFragment {


    @StringArrayRes(R.array.windspeed3_values)
    String[] windSpeed3Values;
    @StringArrayRes(R.array.windspeed5_values)
    String[] windSpeed5Values;
    @StringArrayRes(R.array.windspeed7_values)
    String[] windSpeed7Values;
    @StringArrayRes(R.array.windswing_values)
    String[] windSpeedSwing;
    /**
     * Array currently shown on the speed wheel; initWheelView points it at windSpeed3Values.
     */
    String[] windSpeedValues;

    @ViewById(R.id.wheelview_speed)
    WheelView mWheelViewSpeed;
    @ViewById(R.id.wheelview_swing)
    WheelView mWheelViewSwing;
    @ViewById(R.id.layout_custom)
    View layoutCustom;
    @ViewById(R.id.layout_close)
    View layoutClose;

    @FragmentArg
    String selectedItem2;

    /**
     * Labels on the speed wheel, with mWindSpeedCode holding the code for each label at the same
     * position; onClickOk indexes both lists with the wheel's current item, so they must keep the
     * same length and order.
     */
    List<String> mWindSpeed;
    List<String> mWindSwing;
    List<String> mWindSpeedCode;

    /**
     * Only ever set to true here, so a single device with mute control enables the mute and strong
     * entries for the whole dialog.
     */
    boolean muteFlag = false;


    @Override
    void initWheelView() {
        WindSpeedMode windSpeedMode = WindSpeedMode.Three_Stage;

        for (RoomDevice deviceAttribute : tempDeviceList) {
            if (TextUtils.equals(WindSpeedMode.Three_Stage.name(), deviceAttribute.getWindSpeedMode())) {
                windSpeedMode = WindSpeedMode.Three_Stage;
            } else if (TextUtils.equals(WindSpeedMode.Five_Stage.name(), deviceAttribute.getWindSpeedMode())) {
                windSpeedMode = WindSpeedMode.Five_Stage;
            } else if (TextUtils.equals(WindSpeedMode.Seven_Stage.name(), deviceAttribute.getWindSpeedMode())) {
                windSpeedMode = WindSpeedMode.Seven_Stage;
            }
            // The check runs for every device, not just ticked ones, because the wheel is built
            // before the user ticks anything.
            if (deviceAttribute.hasMuteControlFun()) {
                muteFlag = true;
            }
        }

        mWindSpeed = new ArrayList<>();
        mWindSwing = new ArrayList<>();
        mWindSpeedCode = new ArrayList<>();

        // The wheel always offers the three-stage speeds, whatever the devices report
        windSpeedValues = windSpeed3Values;
        // Takes the codes of the first four ModeUtils.WINDLEVEL constants in declaration order, so
        // code position j stands for speed label position j.
        for (int j = 0; j < 4; j++) {
            mWindSpeedCode.add(ModeUtils.WINDLEVEL.values()[j].getCode());
        }

        Collections.addAll(mWindSpeed, windSpeedValues);
        Collections.addAll(mWindSwing, windSpeedSwing);

        // Both lists grow at the same ends to stay aligned; for example, with four speed labels
        // the wheel holds six items: item 0 maps to Mutex, item 5 to Strong, and item 2 to the
        // second WINDLEVEL code.
        if (muteFlag) {
            mWindSpeed.add(0, "静音");
            mWindSpeed.add("强力");
            mWindSpeedCode.add(0, MuteControl.Mutex.name());
            mWindSpeedCode.add(MuteControl.Strong.name());
        }
        mWheelViewSpeed.setCyclic(false);
        mWheelViewSpeed.setAdapter(new ArrayWheelAdapter<String>(mWindSpeed));
        mWheelViewSpeed.setDividerColor(divideColor);

        mWheelViewSwing.setCyclic(false);
        mWheelViewSwing.setAdapter(new ArrayWheelAdapter<String>(mWindSwing));
        mWheelViewSwing.setDividerColor(divideColor);

        if (!TextUtils.isEmpty(selectedItem)) {
            // selectedItem is a speed code, so its position in the code list is also its wheel
            // position; a match at position 0 or no match leaves the wheel on its default item.
            int index = mWindSpeedCode.indexOf(selectedItem);
            if (index > 0) {
                mWheelViewSpeed.setCurrentItem(index);
            }
        }
        if (!TextUtils.isEmpty(selectedItem2)) {
            // selectedItem2 is the swing wheel index as a decimal string, the same form onClickOk
            // sends out; a non-numeric value makes parseInt throw NumberFormatException.
            int index2 = Integer.parseInt(selectedItem2);
            if (index2 < mWindSwing.size()) {
                mWheelViewSwing.setCurrentItem(index2);
            }
        }
    }

    @Override
    String[] getTabData() {
        return new String[]{"自定义", "关闭"};
    }

    @Override
    void onClickOk() {
        /*最后跟新选中设备列表*/
        selectedIds = new ArrayList<>();
        for (int j = 0; j < tempDeviceList.size(); j++) {
            if (tempDeviceList.get(j).isSelected()) {
                selectedIds.add(tempDeviceList.get(j).getDeviceId());
            }
        }
        // optType 0 is the custom tab, which needs at least one ticked device; the close tab may
        // be confirmed with none.
        if (optType == 0 && selectedIds.isEmpty()) {
            ToastUtils.showShort("请选择执行设备");
            return;
        }

        if (mListener != null) {
            String windSpeed = "";
            MuteControl muteControl = MuteControl.OFF;
            // When mute or strong is picked, windSpeed stays empty and muteControl carries the
            // choice; otherwise muteControl stays OFF and the speed code is sent.
            if (muteFlag) {
                if (mWheelViewSpeed.getCurrentItem() == 0) {
                    muteControl = MuteControl.Mutex;
                } else if (mWheelViewSpeed.getCurrentItem() == mWindSpeed.size() - 1) {//最后一位强力
                    muteControl = MuteControl.Strong;
                } else {
                    windSpeed = mWindSpeedCode.get(mWheelViewSpeed.getCurrentItem());
                }
            } else {
                windSpeed = mWindSpeedCode.get(mWheelViewSpeed.getCurrentItem());
            }

            String windStatus2 = mWheelViewSwing.getCurrentItem() + "";
            String windStatusText2 = mWindSwing.get(mWheelViewSwing.getCurrentItem());

            // Sends the tab, device ids, speed code, speed label (or the mute mode name), swing
            // index and swing label, then the dialog is dismissed whether or not a listener is
            // set.
            mListener.onClick(optType, selectedIds, windSpeed, muteControl == MuteControl.OFF ? mWindSpeed.get(mWheelViewSpeed.getCurrentItem()) : muteControl.getModeName(), windStatus2, windStatusText2, muteControl);
        }
        dismiss();

    }

    /**
     * 是否是可执行的设备
     */
    @Override
    boolean isExeDevice(RoomDevice roomDevice) {
        // Decides which room devices can run this action by their type name alone.
        return TextUtils.equals(ModeUtils.EnumDeviceType.AC.name(), roomDevice.getDeviceType());
    }

    @Override
    OnTabSelectListener getTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Stores the tab position so onClickOk knows whether the custom settings or the
                // close option was chosen.
                optType = position;
                if (position == 0) {
                    layoutCustom.setVisibility(View.VISIBLE);
                    layoutClose.setVisibility(View.GONE);
                } else {//关闭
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
        return "风速";
    }
}
