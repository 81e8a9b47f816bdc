/*
 * Shows devices as selectable rows. Each row gets a selected or unselected icon pair depending on
 * whether its adapter position is in selectIndexs, and a floor or floor-AC icon depending on
 * isFloor. Selection lives outside the items, so the host must change selectIndexs and then notify
 * the adapter to redraw.
 */
package com.zalbelix.biz.airkeeper.module.scenes.floor;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;

import java.util.HashSet;
import java.util.Set;

public class SceneFloorSelectDeviceAdapter extends BaseQuickAdapter<RoomDevice,BaseViewHolder> {

    Context context;
    SceneFloorPresenter presenter;

    /**
     * Holds adapter positions, not device identities, so it no longer matches the rows if items
     * are inserted, removed or reordered without updating it.
     */
    public Set<Integer> selectIndexs =new HashSet<>();

    public SceneFloorSelectDeviceAdapter(Context context){
        super(R.layout.item_floor_select_device);
        this.context=context;
        this.presenter=presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomDevice item) {
        // Example: with selectIndexs {1}, row 1 holding a floor device gets floor_select and
        // select, and every other row gets the unselected pair.
        if (selectIndexs.contains(helper.getAdapterPosition())){
            helper.setImageResource(R.id.typeImg,item.isFloor()? R.mipmap.floor_select :R.mipmap.floorac_select);
            helper.setImageResource(R.id.selectImg,R.mipmap.select);
        }else{
            helper.setImageResource(R.id.typeImg,item.isFloor()? R.mipmap.floor_unselect :R.mipmap.floorac_unselect);
            helper.setImageResource(R.id.selectImg,R.mipmap.unselect);
        }

        helper.setText(R.id.deviceTypeT, item.getDeviceName());
        helper.setText(R.id.roomNameT, item.getRoomName());

    }
}
