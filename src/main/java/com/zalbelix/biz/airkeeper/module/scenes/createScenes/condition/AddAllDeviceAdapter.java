/*
 * Shows one section per space, each with a nested list of its devices, and tapping a device
 * toggles its selection. It also converts between those selection flags and a list of selected
 * devices. The space list is wrapped in bean once, in the constructor. Both setSelectList and
 * getSelectList walk the devices that CustomScenesHelper.getAllDevice returns for that bean, so
 * the result is read back from the devices' selected flags.
 */
package com.zalbelix.biz.airkeeper.module.scenes.createScenes.condition;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.net.newEntity.HomeDeviceListBean;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.CustomScenesHelper;

import java.util.ArrayList;
import java.util.List;

public class AddAllDeviceAdapter extends BaseQuickAdapter<SpaceInfo, BaseViewHolder> {
    List<SpaceInfo> mDataList;
    HomeDeviceListBean bean = new HomeDeviceListBean();
    private List<RoomDevice> selectList;

    public AddAllDeviceAdapter(@Nullable List<SpaceInfo> data) {
        super(R.layout.item_add_all_device, data);
        this.mDataList = data;
        bean.setData(mDataList);
    }

    /**
     * Marks as selected each device whose id equals an id in the given list, compared with
     * TextUtils.equals, so two null ids match. A null argument stores an empty list and returns
     * without marking or refreshing. Flags are only set here and never cleared, so devices that
     * are already selected stay selected.
     */
    public void setSelectList(List<RoomDevice> selectList) {

        if (selectList == null) {
            this.selectList = new ArrayList<>();
        } else {
            this.selectList = selectList;
        }
        if (selectList == null || mDataList == null) {
            return;
        }
        List<RoomDevice> allDevice = CustomScenesHelper.getAllDevice(bean);
        for (int i = 0; i < selectList.size(); i++) {
            for (int j = 0; j < allDevice.size(); j++) {
                if (TextUtils.equals(selectList.get(i).getDeviceId(), allDevice.get(j).getDeviceId())) {
                    allDevice.get(j).setSelected(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of every device whose selected flag is set, in the order getAllDevice
     * returns them.
     */
    public List<RoomDevice> getSelectList() {
        List<RoomDevice> mSelectList = new ArrayList<>();
        List<RoomDevice> allDevice = CustomScenesHelper.getAllDevice(bean);
        for (int j = 0; j < allDevice.size(); j++) {
            if (allDevice.get(j).isSelected()) {
                mSelectList.add(allDevice.get(j));
            }
        }
        return mSelectList;
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaceInfo item) {
        helper.setText(R.id.tv_space_name, item.getSpaceName());
        RecyclerView recyclerView = helper.getView(R.id.rv_space_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(getRecyclerView().getContext()));
        // A new child adapter and layout manager are created on each bind. The child's click
        // listener flips the tapped device's selected flag and redraws the child list.
        AddDeviceAdapter mAdapter = new AddDeviceAdapter(item.getDeviceInfoDtos());
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                boolean selected = mAdapter.getData().get(position).isSelected();
                mAdapter.getData().get(position).setSelected(!selected);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
