/*
 * Shows the devices being added as rows with name, id, space name, power status and a room picker,
 * and for two-in-one inner units a floor-heating/air-conditioning choice. setNewData prepares the
 * data before display: it clears room selections, preselects the first room of each device's own
 * space, stores that room's id in the device and fills in default aliases. convert then reads that
 * state for each row and builds the type switches and a nested room adapter, whose clicks write
 * the chosen room id back into the same BindDevice objects. Taps on the "+" room entry go to the
 * IAddRoomClickListener set from outside.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.module.manage.device.edit.RoomSelectAdapter;
import com.zalbelix.biz.airkeeper.persistence.DeviceManager;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceSubListAdapter extends BaseQuickAdapter<BindDevice, BaseViewHolder> {

    DeviceManager mDeviceManager;
    /**
     * Receives taps on the "+" room entry; when null, those taps do nothing.
     */
    IAddRoomClickListener mListener;
    /**
     * Set by setNewData; while true, each row hides its power status text.
     */
    private boolean isMultipleDevice = true;//是否多设备

    public DeviceSubListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public DeviceSubListAdapter(@Nullable List<BindDevice> data) {
        super(R.layout.item_dev_sub_bind, data);
    }

    public IAddRoomClickListener getmListener() {
        return mListener;
    }

    public void setAddRoomClickListener(IAddRoomClickListener listener) {
        mListener = listener;
    }

    //添加设备名字赋值逻辑
    @Override
    public void setNewData(@Nullable List<BindDevice> data) {
        // Null data goes to the base adapter unchanged. In both branches each device's rooms in
        // every space are deselected, then the first room of the space whose id equals the
        // device's spaceId is selected and its id stored as roomId, so that space needs at least
        // one room or get(0) throws.
        if (data != null) {
            isMultipleDevice = data.size() > 1;
            if (isMultipleDevice) {
                String deviceName = data.get(0).getDeviceName();
                boolean isSameName = true;
                for (int i = 0; i < data.size(); i++) {
                    List<SpaceInfo> spaceInfoList = data.get(i).getSpaceInfos();
                    for (SpaceInfo spaceInfo : spaceInfoList) {
                        List<RoomInfo> roomList = spaceInfo.getRoomList();
                        for (RoomInfo roomInfo : roomList) {
                            roomInfo.setSelected(false);
                        }
                        if (TextUtils.equals(spaceInfo.getSpaceId(), data.get(i).getSpaceId())) {
                            spaceInfo.getRoomList().get(0).setSelected(true);
                            //默认选中第一个房间
                            data.get(i).setRoomId(spaceInfo.getRoomList().get(0).getRoomId());
                        }
                    }
                    data.get(i).setSpaceInfos(spaceInfoList);

                    // Names are compared with the first device's name through TextUtils.equals, so
                    // a null name and an empty name count as different.
                    if (!TextUtils.equals(deviceName, data.get(i).getDeviceName())) {
                        isSameName = false;
                    }
                }

                // When the shared name is empty, the type's default name is used as the alias base
                // instead.
                if (StringUtils.isEmpty(deviceName)) {
                    deviceName = ModeUtils.EnumDeviceType.getDeviceName(data.get(0).getDeviceType());
                }

                // Aliases are numbered by list position. With all names empty and type name X,
                // [two-in-one inner, other, other] becomes "X", "X2", "X3". If any name differs,
                // no alias is set at all.
                if (isSameName) {
                    for (int i = 0; i < data.size(); i++) {
                        if (isTwoInOneInnerDevice(data.get(i))) {
                            data.get(i).setDeviceAlias(deviceName);
                        } else {
                            data.get(i).setDeviceAlias(deviceName + (i + 1));
                        }
                    }
                }
            } else {
                // A single device gets the type name as alias only when its own name is empty. It
                // then gets the same room preselection as the multi-device branch.
                if (data.size() > 0) {
                    if (TextUtils.isEmpty(data.get(0).getDeviceName())) {
                        String deviceName = ModeUtils.EnumDeviceType.getDeviceName(data.get(0).getDeviceType());
                        data.get(0).setDeviceAlias(deviceName);
                    }

                    List<SpaceInfo> spaceInfoList = data.get(0).getSpaceInfos();
                    for (SpaceInfo spaceInfo : spaceInfoList) {
                        List<RoomInfo> roomList = spaceInfo.getRoomList();
                        for (RoomInfo roomInfo : roomList) {
                            roomInfo.setSelected(false);
                        }
                        if (TextUtils.equals(spaceInfo.getSpaceId(), data.get(0).getSpaceId())) {
                            spaceInfo.getRoomList().get(0).setSelected(true);
                            //默认选中第一个房间
                            data.get(0).setRoomId(spaceInfo.getRoomList().get(0).getRoomId());
                        }
                    }
                    data.get(0).setSpaceInfos(spaceInfoList);
                }
            }
        }
        super.setNewData(data);
    }

    /**
     * The label shows the device name, or else the type's default name, which is replaced by 地暖
     * when it equals the two-in-one name and the device is E27. The power text is blue when on and
     * grey when off, and it is hidden when several devices are listed. Clicks on the name label
     * and the room layout are reported through the adapter's child-click listener.
     */
    @Override
    protected void convert(BaseViewHolder helper, BindDevice item) {
        getData();
        if (!TextUtils.isEmpty(item.getDeviceName())) {
            helper.setText(R.id.tv_edit_dev_name, item.getDeviceName());
        } else {
            String defaultName = ModeUtils.EnumDeviceType.getDeviceName(item.getDeviceType());
            if (ModeUtils.EnumDeviceType.AC_TWO_IN_ONE.getName().equals(defaultName) && item.isE27()) {
                defaultName = "地暖";
            }
            helper.setText(R.id.tv_edit_dev_name, defaultName);
        }

        helper.addOnClickListener(R.id.tv_edit_dev_name)
                .addOnClickListener(R.id.layout_dev_edit_room)
                .setText(R.id.tv_bind_dev_id, item.getDeviceId())
                .setText(R.id.tv_edit_room_name, item.getSpaceName())
                .setText(R.id.tv_dev_status, item.isPowOn() ? "已开机" : "已关机")
                .setGone(R.id.tv_dev_status, isMultipleDevice)
                .setTextColor(R.id.tv_dev_status, Color.parseColor(item.isPowOn() ? "#317CFD" : "#AAAAAA"))
        ;
        initComponentTypeAdapter(helper);
        initRoomAdapter(helper);

    }

    //判断是否是二合一的内机
    private boolean isTwoInOneInnerDevice(BindDevice bindDevice) {
        // Both checks ignore case; matching devices get the type switches and an alias without a
        // number.
        return "TWO_IN_ONE".equalsIgnoreCase(bindDevice.getDataSource())
                && "INNER".equalsIgnoreCase(bindDevice.getComponentType());
    }

    /**
     * Other devices get the switch row hidden and return early. Equipment codes: "0" means both
     * floor heating and AC, "1" AC only, "2" floor heating only. Both switches start from the
     * stored code.
     */
    private void initComponentTypeAdapter(BaseViewHolder helper) {
        final BindDevice item = getItem(helper.getAdapterPosition());
        LinearLayout componentTypeLL = helper.getView(R.id.componentTypeLL);
        if (isTwoInOneInnerDevice(item)) {
            componentTypeLL.setVisibility(View.VISIBLE);
        } else {
            componentTypeLL.setVisibility(View.GONE);
            return;
        }
        final Switch floorSwitch = helper.getView(R.id.floorSwitch);
        final Switch acSwitch = helper.getView(R.id.acSwitch);
        floorSwitch.setChecked("0".equals(item.getEquipmentType()) || "2".equals(item.getEquipmentType()));
        acSwitch.setChecked("0".equals(item.getEquipmentType()) || "1".equals(item.getEquipmentType()));
        // A Switch has already toggled when its click listener runs, so isChecked gives the new
        // state. If the tap would leave both switches off, it is undone so one stays on. Otherwise
        // the new code is stored, the alias is replaced by the matching name and the label is
        // refreshed.
        floorSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!floorSwitch.isChecked() && !acSwitch.isChecked()) {
                    floorSwitch.setChecked(true);
                    return;
                }
                String equipmentType = getEquipmentTypeBySelect(floorSwitch.isChecked(), acSwitch.isChecked());
                item.setEquipmentType(equipmentType);
                item.setDeviceAlias(getDeviceNameByEquipmentType(equipmentType));
                helper.setText(R.id.tv_edit_dev_name, item.getDeviceName());
            }
        });

        // Same steps as the floor switch. For example, with floor heating on, turning AC on gives
        // code "0" and alias 地暖空调.
        acSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!acSwitch.isChecked() && !floorSwitch.isChecked()) {
                    acSwitch.setChecked(true);
                    return;
                }
                String equipmentType = getEquipmentTypeBySelect(floorSwitch.isChecked(), acSwitch.isChecked());
                item.setEquipmentType(equipmentType);
                item.setDeviceAlias(getDeviceNameByEquipmentType(equipmentType));
                helper.setText(R.id.tv_edit_dev_name, item.getDeviceName());
            }
        });
    }

    /**
     * Any other code, including null, yields an empty string.
     */
    private String getDeviceNameByEquipmentType(String equipmentType) {
        String deviceName = "";
        if ("0".equals(equipmentType)) {
            deviceName = "地暖空调";
        } else if ("1".equals(equipmentType)) {
            deviceName = "空调";
        } else if ("2".equals(equipmentType)) {
            deviceName = "地暖";
        }

        return deviceName;
    }

    /**
     * Uses the same mapping as getEquipmentTypeBySelect, but also writes the code into this row's
     * device before returning it.
     */
    private String updateEquipmentTypeSelect(BaseViewHolder helper, boolean floorChecked, boolean acChecked) {
        BindDevice item = getItem(helper.getAdapterPosition());
        if (floorChecked) {
            if (acChecked) {
                item.setEquipmentType("0");
            } else {
                item.setEquipmentType("2");
            }
        } else {
            item.setEquipmentType("1");
        }

        return item.getEquipmentType();
    }

    /**
     * The nested adapter works on clones of the rooms of the device's current space, so its
     * selection flags are separate from the device's own room list and a click must update both. A
     * "+" entry with id "0" is added after the clones, and the click handler identifies it as
     * position size minus one.
     */
    private void initRoomAdapter(BaseViewHolder baseViewHolder) {
        int position = baseViewHolder.getAdapterPosition();
        BindDevice item = getItem(position);
        RecyclerView rvRoomSelect = baseViewHolder.getView(R.id.rv_room_select);
        List<RoomInfo> mRoomInfoList = new ArrayList<>();
        List<RoomInfo> roomList = item.getSpaceInfoById().getRoomList();
        for (RoomInfo roomInfo : roomList) {
            mRoomInfoList.add(roomInfo.clone());
        }

        final List<RoomInfo> finalRoomInfoList = mRoomInfoList;
        final BindDevice finalItem = item;
        RoomSelectAdapter roomSelectAdapter = new RoomSelectAdapter(R.layout.item_room_select, mRoomInfoList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        rvRoomSelect.setLayoutManager(flexboxLayoutManager);
        roomSelectAdapter.addData(new RoomInfo("  +  ", "0"));
        roomSelectAdapter.bindToRecyclerView(rvRoomSelect);
        Log.e("==DeviceSub==", "position=" + position + ",size=" + finalRoomInfoList.size());
        roomSelectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing position p selects index p in the device's current space and in the
                // adapter's clones, and stores that room's id as roomId. Rooms of every other
                // space are deselected. The indices line up because the clones were copied in
                // order.
                if (view.getId() == R.id.tv_room_select_name) {
                    // The "+" entry is never selected; the room list and the device's spaceId are
                    // handed to the listener instead.
                    if (position == finalRoomInfoList.size() - 1) {
                        if (mListener != null) {
                            mListener.onClickItem(finalRoomInfoList, finalItem.getSpaceId());
                        }
                    } else {
                        List<SpaceInfo> spaceInfoList = finalItem.getSpaceInfos();
                        for (SpaceInfo spaceInfo : spaceInfoList) {
                            for (int i = 0; i < spaceInfo.getRoomList().size(); i++) {
                                if (TextUtils.equals(spaceInfo.getSpaceId(), finalItem.getSpaceId())) {
                                    spaceInfo.getRoomList().get(i).setSelected(position == i);
                                    ((RoomInfo) adapter.getData().get(i)).setSelected(position == i);
                                    if (position == i) {
                                        finalItem.setRoomId(spaceInfo.getRoomList().get(i).getRoomId());
                                    }
                                } else {
                                    spaceInfo.getRoomList().get(i).setSelected(false);
                                }
                            }
                        }
                        finalItem.setSpaceInfos(spaceInfoList);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    /**
     * Floor and AC give "0", floor only gives "2", and anything else gives "1". The switch
     * listeners never pass both as false.
     */
    private String getEquipmentTypeBySelect(boolean floorChecked, boolean acChecked) {
        String equipmentType = "";
        if (floorChecked) {
            if (acChecked) {
                equipmentType = "0";
            } else {
                equipmentType = "2";
            }
        } else {
            equipmentType = "1";
        }

        return equipmentType;
    }

    /**
     * Called for the "+" entry with the nested adapter's room list and the device's space id.
     */
    interface IAddRoomClickListener {
        void onClickItem(List<RoomInfo> roomInfoList, String spaceId);
    }

}
