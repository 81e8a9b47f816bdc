/*
 * Binds one room per row to a list item with a single name label and reflects each room's selected
 * flag on that label. It also registers the label as a child click target, so taps come through
 * the adapter's child click listener and not the row's item click.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.edit;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;

import java.util.List;

public class RoomSelectAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {

    public RoomSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Uses the default room-select item layout. The other constructors let the caller choose the
     * layout.
     */
    public RoomSelectAdapter(@Nullable List<RoomInfo> data) {
        super(R.layout.item_room_select,data);
    }

    public RoomSelectAdapter(int layoutResId, @Nullable List<RoomInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfo item) {
        mContext.getResources();
        // Registering the label as a child click view is what makes taps reach the adapter's child
        // click listener.
        helper.setText(R.id.tv_room_select_name,item.getRoomName())
                .addOnClickListener(R.id.tv_room_select_name);
        TextView tv_room_select_name= helper.getView(R.id.tv_room_select_name);
        // The selected state is read from the model on every bind, so a recycled row never keeps
        // the state of an earlier room.
        tv_room_select_name.setSelected(item.isSelected());

    }
}
