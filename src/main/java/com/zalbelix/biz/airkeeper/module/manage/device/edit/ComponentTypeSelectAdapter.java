/*
 * Quick adapter for a list of RoomInfo rows. Each row shows the room name, marks it as a clickable
 * child view, and mirrors the item's selected flag in that view's selected state.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.edit;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;

import java.util.List;

public class ComponentTypeSelectAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {

    public ComponentTypeSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ComponentTypeSelectAdapter(@Nullable List<RoomInfo> data) {
        // This constructor always uses the item_room_select layout; the other constructors take
        // the layout id from the caller.
        super(R.layout.item_room_select, data);
    }

    public ComponentTypeSelectAdapter(int layoutResId, @Nullable List<RoomInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RoomInfo item) {
        Resources resources = mContext.getResources();
        //设置值
        holder.setText(R.id.tv_room_select_name, item.getRoomName())
                .addOnClickListener(R.id.tv_room_select_name);
        TextView tvTitle = holder.getView(R.id.tv_room_select_name);
        // Set again on every bind, so a reused row never keeps the selected state left by its
        // previous item.
        tvTitle.setSelected(item.isSelected());
    }
}
