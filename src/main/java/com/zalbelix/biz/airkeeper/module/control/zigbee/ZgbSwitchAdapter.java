/*
 * Adapter that draws one row per sub-switch, with its alias, a rename button and a power icon.
 * Changing the online or master flag redraws every row. Taps on the rename and power views are
 * passed to the adapter's child click listener. The icon set depends on the row count and the
 * online flag.
 */
package com.zalbelix.biz.airkeeper.module.control.zigbee;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.ZgbSwitchBean;

import java.util.List;

public class ZgbSwitchAdapter extends BaseQuickAdapter<ZgbSwitchBean, BaseViewHolder> {


    private boolean isOnline;//子设备在线情况
    public boolean isOnline() {
        return isOnline;
    }
    /**
     * Calling either setter redraws the whole list.
     */
    public void setOnline(boolean online) {
        isOnline = online;
        notifyDataSetChanged();
    }


    private boolean isMaster;
    public void setIsMaster(boolean isMaster) {
        this.isMaster = isMaster;
        notifyDataSetChanged();
    }


    public ZgbSwitchAdapter(int layoutResId, @Nullable List<ZgbSwitchBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ZgbSwitchBean item) {

        // Registering these ids sends taps on them to the adapter's item-child click listener,
        // which receives the view and the row position.
        helper.addOnClickListener(R.id.iv_rename).addOnClickListener(R.id.iv_child_power);

        helper.setText(R.id.tv_child_name,item.getChildAlias())
                .setGone(R.id.iv_rename, isMaster);            //rename按钮只有是主控设备才显示

        // More than two items uses the "2" icon set: with 4 children an online child that is on
        // shows ic_switch_ctrl_on2, while with exactly 2 children it shows ic_switch_ctrl_on.
        if(getData().size()>2){
            if (isOnline){
                helper.setImageResource(R.id.iv_child_power,
                        item.isChildStatus()? R.drawable.ic_switch_ctrl_on2 : R.drawable.ic_switch_ctrl_off2);
            }else {
                helper.setImageResource(R.id.iv_child_power,
                        item.isChildStatus()? R.drawable.ic_switch_ctrl_offline_on2 : R.drawable.ic_switch_ctrl_offline_off2);
            }
        }else {
            if (isOnline){
                helper.setImageResource(R.id.iv_child_power,
                        item.isChildStatus()? R.drawable.ic_switch_ctrl_on : R.drawable.ic_switch_ctrl_off);
            }else {
                helper.setImageResource(R.id.iv_child_power,
                        item.isChildStatus()? R.drawable.ic_switch_ctrl_offline_on : R.drawable.ic_switch_ctrl_offline_off);
            }
        }

    }




}
