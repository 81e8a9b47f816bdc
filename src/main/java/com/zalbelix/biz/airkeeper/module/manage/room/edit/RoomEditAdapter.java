/*
 * Binds RoomInfo rows for a draggable list in two modes chosen by sortFlag. In sort mode only the
 * sort handle shows; otherwise a custom room shows either its more icon or its edit and unbind
 * buttons, depending on its selected flag.
 */
package com.zalbelix.biz.airkeeper.module.manage.room.edit;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;

import java.util.List;

public class RoomEditAdapter extends BaseItemDraggableAdapter<RoomInfo, BaseViewHolder> {

    private boolean sortFlag = false;

    public RoomEditAdapter(List<RoomInfo> data) {
        super(R.layout.item_room_edit, data);
    }

    public boolean isSortFlag() {
        return sortFlag;
    }

    public void setSortFlag(boolean sortFlag) {
        this.sortFlag = sortFlag;
        // Changing the mode rebinds every row so all of them switch at once.
        notifyDataSetChanged();
    }

    public void setDefault(){
        // Clears selection on the data only and does not refresh; callers must notify the adapter
        // to redraw.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfo item) {
        helper.setText(R.id.tv_room_edit_name, item.getRoomName())
                .addOnClickListener(R.id.btn_room_edit)
                .addOnClickListener(R.id.btn_room_unbind)
                .addOnClickListener(R.id.iv_more)
                .setGone(R.id.iv_more,item.getIsCustomFlag()==1)
                .setGone(R.id.iv_sort, sortFlag);
        //sortflag   true : 显示排序view false 非排序，走原来逻辑
        if (sortFlag) {
            helper.setGone(R.id.btn_room_unbind, false)
                    .setGone(R.id.btn_room_edit, false)
                    .setGone(R.id.iv_more,false);
        } else {
            //自定义
            if(item.getIsCustomFlag()==1 ){
                helper.setGone(R.id.btn_room_unbind, item.isSelected())
                        .setGone(R.id.btn_room_edit,  item.isSelected())
                        .setGone(R.id.iv_more,  !item.isSelected());
            }else {
                helper.setGone(R.id.btn_room_unbind, false)
                        .setGone(R.id.btn_room_edit, false)
                        .setGone(R.id.iv_more,false);
            }
        }

    }
}
