/*
 * Binds each SensorSetInfo to an item_sensor_set row, showing its description and a selection
 * mark.
 */
package com.zalbelix.biz.airkeeper.module.control.humsensor;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.SensorSetInfo;

import java.util.List;

public class SensorSetAdapter extends BaseQuickAdapter<SensorSetInfo, BaseViewHolder> {

    public SensorSetAdapter(@Nullable List<SensorSetInfo> data) {
        super(R.layout.item_sensor_set, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SensorSetInfo item) {
        helper.setText(R.id.tv_name, item.getDesc());
        // In this library setGone's flag means visible, so the mark shows only while isSelected()
        // is true and is GONE otherwise.
        helper.setGone(R.id.iv_select, item.isSelected());
    }
}
