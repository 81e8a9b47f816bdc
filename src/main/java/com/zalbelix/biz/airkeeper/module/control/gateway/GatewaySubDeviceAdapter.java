/*
 * Renders each gateway sub-device as a row from item_gateway_subdevice, showing its name and an
 * online label.
 */
package com.zalbelix.biz.airkeeper.module.control.gateway;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.DeviceInfo;

import java.util.List;

public class GatewaySubDeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    public GatewaySubDeviceAdapter(@Nullable List<DeviceInfo> data) {
        super(R.layout.item_gateway_subdevice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfo item) {
        // The visibility of the online label is driven per row by the device's isOnline() value.
        helper.setText(R.id.tv_zgb_name, item.getDeviceName())
                .setGone(R.id.tv_zgb_online,  item.isOnline());
    }


}
