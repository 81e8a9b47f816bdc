/*
 * List adapter that shows devices with a check icon and keeps selection as a flag on each
 * RoomDevice. It pre-checks devices whose id appears in a given list.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceAdapter extends BaseQuickAdapter<RoomDevice,BaseViewHolder> {

    private List<RoomDevice> selectList;      //已选择的添加设备

    public AddDeviceAdapter( int layoutResId) {
        super(layoutResId);
    }

    public AddDeviceAdapter(List<RoomDevice> data){
        super(R.layout.item_add_device, data);
    }

    /**
     * A null list becomes empty so that setNewData can loop over it. This must be called before
     * setNewData receives non-null data.
     */
    public void setSelectList(List<RoomDevice> selectDevices){
        this.selectList = selectDevices == null ? new ArrayList<>() : selectDevices;
    }

    @Override
    public void setNewData(@Nullable List<RoomDevice> data) {
        if(data == null){
            super.setNewData(data);
        }else {
            for (int i = 0; i < selectList.size(); i++) {
                if(data.size() > 0){
                    for (int j = 0; j < data.size(); j++) {
                        //判断当前选择添加的设备是否为已选择的设备
                        if(selectList.get(i).getDeviceId().equals(data.get(j).getDeviceId())){
                            data.get(j).setSelected(true);
                        }
                    }
                }
            }
            super.setNewData(data);
        }
    }

    /**
     * Builds a fresh list of the flagged items, in display order, on every call.
     */
    public List<RoomDevice> getSelectList(){
        List<RoomDevice> arrays = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if(getData().get(i).isSelected()){
                arrays.add(getData().get(i));
            }
        }
        return arrays;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomDevice item) {
        // The divider shows on every row except the last. With 3 items, rows 0 and 1 keep it and
        // row 2 hides it.
        helper.setGone(R.id.view_line,!(helper.getAdapterPosition() == getData().size() - 1))
                .setText(R.id.tv_name,item.getDeviceName()).setImageResource(R.id.iv_select,
                item.isSelected() ? R.drawable.item_check : R.drawable.item_uncheck);

    }
}
