/*
 * Binds RoomDevice entries to gateway rows in a dialog list, showing each device's name and a
 * checked or unchecked icon taken from its selected flag.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.List;

public class GatewayAdapter extends BaseQuickAdapter<RoomDevice, BaseViewHolder> {

    List<RoomDevice> dataList;

    public GatewayAdapter(@Nullable List<RoomDevice> data) {
        super(R.layout.item_dialog_gateway,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomDevice item) {

        // The icon reflects isSelected at bind time, so a row only changes after the adapter is
        // told to refresh it.
        helper.setText(R.id.tv_gateway_name, item.getDeviceName());
        helper.setImageResource(R.id.iv_gateway_selected, item.isSelected() ? R.drawable.item_check: R.drawable.item_uncheck);

    }





}
