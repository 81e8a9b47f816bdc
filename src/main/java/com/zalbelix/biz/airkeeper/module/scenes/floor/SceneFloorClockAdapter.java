/*
 * Binds each ClockBean timer to a row of item_floor_clock, showing its enabled switch, execution
 * time and repeat days, then either a power-off icon or the set temperature with mode and wind
 * labels. The host sets isE27 and waterRunMode through the setters, and both are read on every
 * bind, so a change only shows after the adapter is notified. Clicks on the row body, the delete
 * button and the switch reach the host through the adapter's child-click listener.
 */
package com.zalbelix.biz.airkeeper.module.scenes.floor;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.net.newEntity.ClockBean;
import com.zalbelix.biz.airkeeper.utils.RepeatUtils;

public class SceneFloorClockAdapter extends BaseQuickAdapter<ClockBean,BaseViewHolder> {
    /**
     * Set through setE27. When true, convert takes the E27 branch, which only shows the
     * temperature.
     */
    boolean isE27;
    /**
     * Compared with the WORKMODE.HOT code. Any other value, including null, is handled as cold
     * water, so the mode is always cooling.
     */
    String waterRunMode;

    public void setE27(boolean e27) {
        isE27 = e27;
    }

    public void setWaterRunMode(String waterRunMode) {
        this.waterRunMode = waterRunMode;
    }

    public SceneFloorClockAdapter(){
        super(R.layout.item_floor_clock);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockBean item) {
        helper.addOnClickListener(R.id.bodyLL);
        helper.addOnClickListener(R.id.deleteTimeBtn);
        helper.addOnClickListener(R.id.clockStatusSwitch);

        Switch waterStatusSwitch=helper.getView(R.id.clockStatusSwitch);
        int status = item.getStatus();
        // Only status 1 checks the switch. Any other value leaves it off.
        waterStatusSwitch.setChecked( 1 == status);
        helper.setText(R.id.timeT,  item.getExecutionTime());
        String dayStr= RepeatUtils.getDaysStrByDayNumbers(item.getCycleRule());
        helper.setText(R.id.dayT,dayStr);


        ImageView powerOffImg=helper.getView(R.id.powerOffImg);
        TextView tempT=helper.getView(R.id.tempT);
        // Both views are hidden first because a recycled row keeps the visibility from its
        // previous item.
        powerOffImg.setVisibility(View.GONE);
        tempT.setVisibility(View.GONE);

        // The second argument is visibility, so the divider shows on every row except the last.
        // Example: with 3 items, positions 0 and 1 show it and position 2 hides it.
        helper.setGone(R.id.dividerLL, helper.getAdapterPosition() != getData().size()-1);

        // Any switch status other than the ON code, including null, counts as powered off and
        // shows no temperature, mode or wind.
        if (!TextUtils.equals(ModeUtils.STATUS.ON.getCode(),item.getSwitchStatus())){
            powerOffImg.setVisibility(View.VISIBLE);
        }else{
            //显示各种模式
            if (isE27){
                // A null temperature leaves tempT hidden.
                if (item.getTempSetting()!=null) {
                    tempT.setVisibility(View.VISIBLE);
                    tempT.setText(item.getTempSetting() + "℃");
                }
                if (!TextUtils.isEmpty(waterRunMode)){

                }
            }else{
                //模式说明
                if (item.getTempSetting()!=null) {
                    tempT.setVisibility(View.VISIBLE);
                    tempT.setText(item.getTempSetting() + "℃");
                }
                boolean showWind=true;
                String mode="";
                // The mode label depends on runMode only when waterRunMode is hot. An empty or
                // unmatched runMode leaves mode empty.
                if(ModeUtils.WORKMODE.HOT.getCode().equals(waterRunMode)){//热水时
                    if(!TextUtils.isEmpty(item.getRunMode())){
                        if(ModeUtils.WORKMODE.HOT.getCode().equals(item.getRunMode())){
                            mode="空调制热";
                        }else if(ModeUtils.WORKMODE.HOT_FLOOR.getCode().equals(item.getRunMode())){
                            mode="地暖";
                            showWind=false;//纯地暖模式时不显示风速
                        }else if(ModeUtils.WORKMODE.HOT_FLOOR_AC.getCode().equals(item.getRunMode())){
                            mode="地暖空调";
                        }
                    }
                }else{//冷水时都是制冷
                    mode="空调制冷";
                }
                if (!TextUtils.isEmpty(mode)){

                }

                //风速
                if (showWind&&item.getWindSpeed()!=null){
                    String wind="";
                    if (ModeUtils.WINDLEVEL.LOW.getCode().equals(item.getWindSpeed())){
                        wind="低风";
                    }else if (ModeUtils.WINDLEVEL.MID.getCode().equals(item.getWindSpeed())){
                        wind="中风";
                    }else if (ModeUtils.WINDLEVEL.HIGH.getCode().equals(item.getWindSpeed())){
                        wind="高风";
                    }

                    if (!TextUtils.isEmpty(wind)){

                    }
                }


            }



        }


    }
}
