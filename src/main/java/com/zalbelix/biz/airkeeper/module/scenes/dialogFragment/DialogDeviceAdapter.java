/*
 * Binds each RoomDevice to a row in the dialog's device list: a checked or unchecked icon from its
 * selected flag, plus its alias and room name.
 */
package com.zalbelix.biz.airkeeper.module.scenes.dialogFragment;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.List;

public class DialogDeviceAdapter extends BaseQuickAdapter<RoomDevice, BaseViewHolder> {
    public DialogDeviceAdapter(@Nullable List<RoomDevice> data) {
        super(R.layout.item_dialog_device_room, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomDevice item) {
        // The icon depends only on isSelected, so the flag must be changed and the item rebound,
        // for example through notifyDataSetChanged, before the icon updates.
        helper
                .setImageResource(R.id.iv_check, item.isSelected() ? R.drawable.item_check : R.drawable.item_uncheck)
                .setText(R.id.tv_dev_name, item.getDeviceAlias())
                .setText(R.id.tv_room_name, item.getRoomName())
        ;
    }
}
