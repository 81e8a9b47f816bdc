/*
 * Binds RoomInfo items to list rows. Each row shows the room name. A selected room gets gray3 text
 * at 16sp and its iv_bg image hidden. An unselected room gets gray9 text at 14sp with iv_bg
 * visible.
 */
package com.zalbelix.biz.airkeeper.module.home;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;

/**
 * 房间列表适配
 */
public class AirHomeRoomAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {

    /**
     * The row layout must contain tv_room_name and iv_bg, because convert addresses both ids.
     */
    public AirHomeRoomAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfo item) {
        Resources resources = mContext.getResources();
        // setGone hides iv_bg when the room is selected and shows it otherwise.
        helper.setText(R.id.tv_room_name, item.getRoomName())
                .setGone(R.id.iv_bg, item.isSelected())
                .setTextColor(R.id.tv_room_name, resources.getColor(item.isSelected() ?
                        R.color.colorTxGray3 : R.color.colorTxGray9));
        TextView roomNameView = helper.getView(R.id.tv_room_name);
        // Size is set on every bind, in both states, so a recycled row never keeps the previous
        // item's size.
        roomNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.isSelected() ? 16 : 14);
    }

}
