/*
 * Binds RoomDevice items into condition rows with alias and room name, and picks per row between a
 * fixed status label and an arrow icon.
 */
package com.zalbelix.biz.airkeeper.module.scenes.ai_linkage.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

/**
 * 条件列表
 */

public class AreaDeviceAdapter extends BaseQuickAdapter<RoomDevice, BaseViewHolder> {


    public AreaDeviceAdapter() {
        super(R.layout.item_linkage_condition);
    }

    @Override
    protected void convert(BaseViewHolder holder, RoomDevice roomDevice) {
        // isSensor is true for any online device or any device whose type equals SENSOR's name.
        // When it is true the label is hidden and the arrow shown. For example, an offline
        // non-sensor device shows the label with no arrow.
        boolean isSensor = roomDevice.isOnline() || ModeUtils.EnumDeviceType.SENSOR.name().equals(roomDevice.getDeviceType());

        // The room text shows only when the room id is non-empty. The divider is visible on every
        // row except the last (position != count - 1).
        holder.setText(R.id.tv_item_name, roomDevice.getDeviceAlias())
                .setText(R.id.tv_room, roomDevice.getRoomName())
                .setText(R.id.tv_content, "离线")
                .setGone(R.id.tv_room, !TextUtils.isEmpty(roomDevice.getRoomId()))
                .setGone(R.id.view_condition_line, holder.getLayoutPosition() != getItemCount() - 1)
                .setGone(R.id.tv_content, !isSensor)
                .setGone(R.id.iv_arrow, isSensor);
    }

}
