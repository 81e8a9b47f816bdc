/*
 * Binds each ClockBean schedule into one item_clock row: it registers child clicks for the row
 * body, the delete button and the switch, checks the switch from the status, fills time and repeat
 * days, then shows only the state labels that apply. The two adapter-wide fields isE27 and
 * waterRunMode, set by the host before binding, choose between a water-unit label scheme and an
 * air-conditioning scheme and are read again on every bind. Every label is hidden first so a
 * recycled row never keeps labels from the entry it showed before.
 */
package com.zalbelix.biz.airkeeper.module.control;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.enumFile.MuteControl;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.utils.RepeatUtils;

public class ClockAdapter extends BaseQuickAdapter<ClockBean, BaseViewHolder> {

    /**
     * Picks the water-unit branch in convert; it stays false until setE27 is called.
     */
    boolean isE27;

    public void setE27(boolean isE27) {
        this.isE27 = isE27;
    }

    public void setWaterRunMode(String waterRunMode) {
        this.waterRunMode = waterRunMode;
    }

    /**
     * In the water-unit branch only its non-emptiness matters; in the other branch only a value
     * equal to the HOT code selects heating labels, and anything else, null included, shows
     * cooling.
     */
    String waterRunMode;

    public ClockAdapter() {
        super(R.layout.item_clock);
    }


    @Override
    protected void convert(BaseViewHolder helper, ClockBean item) {
        // Child clicks reach the host through the adapter's item-child click listener, so the host
        // must tell the three view ids apart.
        helper.addOnClickListener(R.id.bodyLL);
        helper.addOnClickListener(R.id.deleteTimeBtn);
        helper.addOnClickListener(R.id.clockStatusSwitch);

        Switch clockStatusSwitch = helper.getView(R.id.clockStatusSwitch);
        // Only a status of exactly 1 counts as enabled; any other value leaves the switch
        // unchecked.
        clockStatusSwitch.setChecked(1 == item.getStatus());

        helper.setText(R.id.timeT, item.getExecutionTime());//时间
        helper.setText(R.id.dayT, RepeatUtils.getDaysStrByDayNumbers(item.getCycleRule()));//日期

        ImageView powerOffImg = helper.getView(R.id.powerOffImg);
        TextView muteT = helper.getView(R.id.muteT);
        TextView tempT = helper.getView(R.id.tempT);
        TextView modeT = helper.getView(R.id.modeT);
        TextView windSpeedT = helper.getView(R.id.windSpeedT);

        // Rows are recycled, so each label is reset to GONE before this entry decides which ones
        // to show.
        powerOffImg.setVisibility(View.GONE);
        tempT.setVisibility(View.GONE);
        modeT.setVisibility(View.GONE);
        muteT.setVisibility(View.GONE);
        windSpeedT.setVisibility(View.GONE);
        // Any switch status other than the ON code, null included, shows only the power-off icon.
        if (!TextUtils.equals(ModeUtils.STATUS.ON.getCode(), item.getSwitchStatus())) {
            //关机
            powerOffImg.setVisibility(View.VISIBLE);
        } else if (isE27) {

            if (item.getTempSetting() != null) {
                tempT.setVisibility(View.VISIBLE);
                tempT.setText(item.getTempSetting() + "℃");
            }
            if (!TextUtils.isEmpty(waterRunMode)) {
                modeT.setVisibility(View.VISIBLE);
                // A run mode equal to the HOT code reads as hot water; every other run mode, null
                // included, reads as cold water.
                modeT.setText(ModeUtils.WORKMODE.HOT.getCode().equals(item.getRunMode())
                        ? "热水" : "冷水");
            }
            if (!TextUtils.isEmpty(item.getMuteControl())) {
                muteT.setVisibility(View.VISIBLE);
                muteT.setText(MuteControl.fromName(item.getMuteControl()).getModeName());
            }

        } else {

            if (item.getTempSetting() != null) {
                tempT.setVisibility(View.VISIBLE);
                tempT.setText(item.getTempSetting() + "℃");
            }
            //模式
            String modeStr = "";
            boolean isFloor = false;
            // While heating, only the three heat run modes produce a label, so an empty or unknown
            // run mode leaves modeStr empty and the mode label hidden; otherwise cooling is shown
            // whatever the entry's own run mode is.
            if (ModeUtils.WORKMODE.HOT.getCode().equals(waterRunMode)) {
                if (!TextUtils.isEmpty(item.getRunMode())) {
                    if (ModeUtils.WORKMODE.HOT.getCode().equals(item.getRunMode())) {
                        modeStr = "空调制热";
                    } else if (ModeUtils.WORKMODE.HOT_FLOOR.getCode().equals(item.getRunMode())) {
                        modeStr = "地暖";
                        // Floor heating skips the wind-speed block below, so no wind label is
                        // shown for it.
                        isFloor = true;
                    } else if (ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(item.getRunMode())) {
                        modeStr = "地暖空调";
                    }
                }

            } else {
                modeStr = "空调制冷";
            }

            if (!TextUtils.isEmpty(modeStr)) {
                modeT.setVisibility(View.VISIBLE);
                modeT.setText(modeStr);
            }

            /**风速*/
            if (!isFloor) {
                if (item.getWindSpeed() != null) {
                    String windStr = "";
                    if (ModeUtils.WINDLEVEL.LOW.getCode().equals(item.getWindSpeed())) {
                        windStr = "低风";
                    } else if (ModeUtils.WINDLEVEL.MID.getCode().equals(item.getWindSpeed())) {
                        windStr = "中风";
                    } else if (ModeUtils.WINDLEVEL.HIGH.getCode().equals(item.getWindSpeed())) {
                        windStr = "高风";
                    }

                    // A wind code that matches none of the three levels leaves windStr empty and
                    // the label hidden.
                    if (!TextUtils.isEmpty(windStr)) {
                        windSpeedT.setVisibility(View.VISIBLE);
                        windSpeedT.setText(windStr);
                    }
                }
            }
        }
    }
}
