/*
 * Shows rooms as a list where setCurrentItem marks one index as selected, scrolls to it and
 * redraws. The convert method gives the selected room its background image, a different text
 * colour and 18sp text; other rooms get 16sp.
 */
package com.zalbelix.biz.airkeeper.module.manage.device;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;

public class RoomAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {

    public RoomAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfo item) {

        Resources resources = mContext.getResources();
        helper.setText(R.id.tv_room_name, item.getRoomName())
                .setGone(R.id.iv_bg, item.isSelected())
                .setTextColor(R.id.tv_room_name, item.isSelected() ? resources.getColor(R.color.colorTxGray3) : resources.getColor(R.color.colorTxGray9));

        ((TextView)helper.getView(R.id.tv_room_name)).setTextSize(TypedValue.COMPLEX_UNIT_SP, item.isSelected() ? 18 : 16);

    }

    public void setCurrentItem(int index) {
        // An index past the end is ignored and changes nothing. A negative index passes this check
        // and leaves no room selected.
        if (index >= getData().size()) return;

        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(index == i);
        }

        // Before the adapter is attached to a RecyclerView there is nothing to scroll, so only the
        // flags and the redraw apply.
        if (getRecyclerView() != null) {
            getRecyclerView().scrollToPosition(index);
        }

        // Redraws the whole list because the selection can move between any two rows.
        notifyDataSetChanged();

    }

}
