/*
 * Edits one device's name, space, room and, when enabled, its map location on a cloned working
 * copy, and writes the result back only after the presenter reports a successful submit. initUI
 * takes the device from baseDeviceManager, clones it, and asks the presenter for the space list,
 * which arrives in getRoomSuccess. Room taps, the space picker, the name dialog and the location
 * result change only the clone and enable the save button. The save button's enabled state is the
 * "has edits" flag: save and beforeBack both check it. submitSuccess copies the edited fields onto
 * the managed device, returns a name, posts a refresh event and finishes.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.edit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.event.RefreshDeviceListEvent;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity;
import com.zalbelix.biz.airkeeper.module.map.LocationMapActivity_;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomDevice;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/***
 * 设备编辑
 */
@EActivity(R.layout.activity_device_edit)
public class DeviceEditActivity extends BaseActivity implements DeviceEditContract.IView {

    /**
     * Created in initUI; its results come back through the IView callbacks below.
     */
    DeviceEditContract.Ipresenter mPresenter;

    @ViewById(R.id.tv_edit_dev_name)
    TextView tvDevName;
    @ViewById(R.id.tv_edit_room_name)
    TextView tvRoomName;
    @ViewById(R.id.layout_location_wrap)
    View layoutLocationWrap;
    @ViewById(R.id.tv_address)
    TextView tvAddress;
    @ViewById(R.id.iv_space_arrow)
    ImageView ivSpaceArrow;

    /**
     * Precondition: must resolve through baseDeviceManager to a device, because initUI calls clone
     * on the result directly.
     */
    @Extra
    String deviceId;
    @Extra
    boolean isShowLocation;
    @Extra
    boolean isShowSpaceTitle;
    /**
     * Stays true unless the launching intent carries this key, because injectExtras_ only
     * overwrites fields whose keys are present.
     */
    @Extra
    boolean canChangeSpace = true;

    RoomSelectAdapter roomSelectAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Working copy that all edits go to; it is what gets submitted.
     */
    RoomDevice mRoomDevice; // 待编辑的设备
    /**
     * Instance held by the device manager; written only in updateDevice after a successful submit.
     */
    RoomDevice curDevice;   // 当前编辑的设备

    DialogUtils.InputDialog mInputNameDialog,mAddRoomDialog;

    @ViewById(R.id.rv_room_select)
    RecyclerView rvRoomSelect;

    /**
     * Null until getRoomSuccess, so changeRoom and room taps depend on that callback having run.
     */
    List<SpaceInfo> mSpaceList;

    /**
     * Room list of the space on screen; after addPlusRoom its last entry is the "+" item, which
     * the tap and add-room index maths rely on.
     */
    List<RoomInfo> roomInfolist = new ArrayList<>();
    /**
     * Space whose rooms are shown; dataValid and the add-room dialog read its id and rooms.
     */
    SpaceInfo mTempSpaceInfo;
    private Dialog mEditBackDialog;

    /**
     * Index into mSpaceList of the shown space; stays 0 when no space matches the device, so the
     * first space is shown.
     */
    private int mRoomType = 0;

    /**
     * Request code for the map picker; the result is routed to closeLocation under the same value.
     */
    public static final int NUM_OPEN_LOCATION = 1;

    public static final String KEY_DEVICE_NAME = "DEVICE_NAME";

    @Override
    public String title() {
        return "设备编辑";
    }

    @Override
    public void initUI() {
        mPresenter = new DeviceEditPresenter(this);
        // Save starts disabled and each editing action enables it, so its state marks unsaved
        // edits.
        tvRight.setEnabled(false);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.save);
        curDevice = baseDeviceManager.getDeviceById(deviceId);
        // Edits go to the clone so curDevice is untouched if the user backs out.
        mRoomDevice = curDevice.clone();
        initDevice();
        initRecyclerView();
        // The room list arrives later in getRoomSuccess, which selects the space to show.
        mPresenter.getRoomData();
        initDialog();
        initLocation();
        initSpaceId();
    }

    private void initSpaceId() {
        // A locked space is greyed out and its arrow hidden; onClickEditRoom also returns early in
        // this case.
        if (!canChangeSpace) {
            ivSpaceArrow.setVisibility(View.GONE);
            tvRoomName.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void initLocation() {
        if (isShowLocation) {
            layoutLocationWrap.setVisibility(View.VISIBLE);
            // An empty stored address leaves the layout's own text in place.
            if (!TextUtils.isEmpty(mRoomDevice.getAddress())) {
                tvAddress.setText(mRoomDevice.getAddress());
            }
        } else {
            layoutLocationWrap.setVisibility(View.GONE);
        }
    }

    @Click(R.id.lly_location)
    void getAddress() {
        // Save is enabled as soon as the picker opens, even if the user then cancels it.
        tvRight.setEnabled(true);
        LocationMapActivity_.intent(this).clickType(LocationMapActivity.CLICK_TO_FINISH).startForResult(NUM_OPEN_LOCATION);
    }

    @OnActivityResult(NUM_OPEN_LOCATION)
    void closeLocation(int result, Intent data) {
        // Only RESULT_OK is handled; any other result code leaves the location unchanged.
        switch (result) {
            case RESULT_OK:
                LocationInfo locationInfo = (LocationInfo) data.getSerializableExtra("location");
                // A missing location or empty address discards the whole result, so partial
                // locations are never stored.
                if (locationInfo == null || TextUtils.isEmpty(locationInfo.getAddress())) return;
                tvAddress.setText(locationInfo.getAddress());
                mRoomDevice.setCityName(locationInfo.getCityName());
                mRoomDevice.setCityCode(locationInfo.getCityCode());
                mRoomDevice.setDistrictName(locationInfo.getDistrictName());
                // The district code is taken from the picker's ad code.
                mRoomDevice.setDistrictCode(locationInfo.getAdCode());
                mRoomDevice.setAddress(locationInfo.getAddress());
                mRoomDevice.setLatitude(locationInfo.getLatitude());
                mRoomDevice.setLongitude(locationInfo.getLongitude());
                break;
        }
    }

    private void initDevice() {
        tvDevName.setText(mRoomDevice.getDeviceName());
        tvRoomName.setText(mRoomDevice.getSpaceName());
    }

    private void initRecyclerView() {
        roomSelectAdapter = new RoomSelectAdapter(R.layout.item_room_select);
        layoutManager = new FlexboxLayoutManager(this);
        rvRoomSelect.setAdapter(roomSelectAdapter);
        rvRoomSelect.setLayoutManager(layoutManager);
        roomSelectAdapter.setOnItemChildClickListener(itemChildClickListener);
    }

    @Override
    public void getRoomSuccess(List<SpaceInfo> spaceInfos) {
        this.mSpaceList = spaceInfos;
        for (int i = 0; i < spaceInfos.size(); i++) {
            SpaceInfo spaceInfo = spaceInfos.get(i);
            if (TextUtils.equals(spaceInfo.getSpaceId(), mRoomDevice.getSpaceId())) {
                mRoomType = i;
                mTempSpaceInfo = spaceInfo;
                List<RoomInfo> roomInfos = spaceInfo.getRoomList();
                for (RoomInfo roomInfo : roomInfos) {
                    if (TextUtils.equals(roomInfo.getRoomId(), mRoomDevice.getRoomId())) {
                        roomInfo.setSelected(true);
                    }
                }
                // Stops at the first space whose id matches.
                break;
            }
        }
        // The "+" entry is appended after the marking loop, so it is never marked selected.
        addPlusRoom(mSpaceList);
        changeRoom(mRoomType);
    }

    private void addPlusRoom(List<SpaceInfo> mSpaceList) {
        // One "+" instance is shared by every space's list, with room id "0".
        RoomInfo roomInfoPlus = new RoomInfo("  +  ", "0");
        for (SpaceInfo spaceInfo : mSpaceList) {
            spaceInfo.getRoomList().add(roomInfoPlus);
        }
    }

    @Override
    public void submitSuccess() {
        ToastUtils.showShort("更改成功");
        // The managed device is updated before the result and event go out, so listeners see the
        // new values.
        updateDevice();
        // The caller receives the working copy's getDeviceName value under KEY_DEVICE_NAME.
        setResult(RESULT_OK, new Intent().putExtra(KEY_DEVICE_NAME, mRoomDevice.getDeviceName()));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshDeviceListEvent());
            }
        });
        finish();
    }

    /**
     * Copies only the alias, space, room and address fields; other fields of curDevice keep their
     * values.
     */
    private void updateDevice() {
        curDevice.setDeviceAlias(mRoomDevice.getDeviceAlias());
        curDevice.setSpaceId(mRoomDevice.getSpaceId());
        curDevice.setSpaceName(mRoomDevice.getSpaceName());
        curDevice.setSpaceType(mRoomDevice.getSpaceType());
        curDevice.setRoomId(mRoomDevice.getRoomId());
        curDevice.setRoomName(mRoomDevice.getRoomName());
        // 地址信息
        curDevice.setAddress(mRoomDevice.getAddress());
        curDevice.setCityCode(mRoomDevice.getCityCode());
        curDevice.setCityName(mRoomDevice.getCityName());
        curDevice.setDistrictCode(mRoomDevice.getDistrictCode());
        curDevice.setDistrictName(mRoomDevice.getDistrictName());
        curDevice.setLatitude(mRoomDevice.getLatitude());
        curDevice.setLongitude(mRoomDevice.getLongitude());
    }

    @Override
    public boolean beforeBack(View view) {
        // With no edits back goes through; otherwise the confirm dialog is shown and back is
        // blocked.
        if (!tvRight.isEnabled()) return true;
        mEditBackDialog.show();
        return false;
    }

    @Override
    public void addRoomSucc(RoomInfo info) {
        // Index size - 1 is where the "+" entry sits, so the new room goes just before it, e.g.
        // [r1, r2, +] becomes [r1, r2, new, +].
        roomSelectAdapter.addData(roomInfolist.size() - 1, info);
    }

    @Click(R.id.layout_dev_edit_room)
    void onClickEditRoom() {
        if (!canChangeSpace) {
            return;
        }
        tvRight.setEnabled(true);

        // Option labels are the names of the first space of type "1" and of type "2"; the chosen
        // position is then used directly as an index into mSpaceList.
        String liveName = baseDeviceManager.getFirstSpaceInfoByType("1").getSpaceName();
        String officeName = baseDeviceManager.getFirstSpaceInfoByType("2").getSpaceName();

        String[] acFloorList = {liveName};
        String[] allList = {liveName, officeName};

        AlertView alertView = new AlertView.Builder()
                .setContext(this)
                .setTitle(isShowSpaceTitle ? "注：变更空间后，该设备下的子设备会一同变更" : null)
                .setStyle(AlertView.Style.ActionSheet)
                .setOthers(curDevice.isAcFloorDevice() ? acFloorList : allList)
                .setCancelText("取消")
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only non-negative positions switch space.
                        if (position >= 0) {
                            changeRoom(position);
                        }
                    }
                }).build();
        alertView.setCancelable(true);
        alertView.show();
    }

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
            // The last position is the "+" entry, which opens the add-room dialog instead of
            // selecting.
            if (pos == roomInfolist.size() - 1) {
                mAddRoomDialog.show();
            } else {
                tvRight.setEnabled(true);
                List<RoomInfo> roomInfos = roomSelectAdapter.getData();
                // Within the displayed space only the tapped room stays selected, and its id and
                // name, with that space's id, name and type, go into the working copy. Rooms of all
                // other spaces are deselected, so at most one room is selected overall.
                for (SpaceInfo spaceInfo : mSpaceList) {
                    for (int i = 0; i < spaceInfo.getRoomList().size(); i++) {
                        RoomInfo roomInfo = spaceInfo.getRoomList().get(i);
                        if (TextUtils.equals(spaceInfo.getSpaceId(), mTempSpaceInfo.getSpaceId())) {
                            roomInfo.setSelected(pos == i);
                            roomInfos.get(i).setSelected(pos == i);
                            if (pos == i) {
                                mRoomDevice.setSpaceId(spaceInfo.getSpaceId());
                                mRoomDevice.setSpaceName(spaceInfo.getSpaceName());
                                mRoomDevice.setSpaceType(spaceInfo.getSpaceType());
                                mRoomDevice.setRoomId(roomInfo.getRoomId());
                                mRoomDevice.setRoomName(roomInfo.getRoomName());
                            }
                        } else {
                            roomInfo.setSelected(false);
                        }
                    }
                }
                // Selection flags changed in place, so the whole list is redrawn.
                roomSelectAdapter.notifyDataSetChanged();
            }
        }
    };

    /***
     * 切换空间并显示其房间列表
     */
    private void changeRoom(int position) {
        // Only the display changes here; the working copy keeps its old space until a room is
        // tapped, and dataValid fails until one is selected in this space.
        mRoomType = position;
        mTempSpaceInfo = mSpaceList.get(mRoomType);
        tvRoomName.setText(mTempSpaceInfo.getSpaceName());
        // Replaced so the "+" position and dataValid checks follow the newly shown space.
        roomInfolist = mTempSpaceInfo.getRoomList();
        roomSelectAdapter.setNewData(roomInfolist);
    }

    private void initDialog() {
        DeviceEditActivity activity = this;
        // The name is limited to 8 characters; confirming writes it to the working copy's alias
        // and to the name view.
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText(tvDevName.getText(), null)
                .setInputLength(8)
                .setMessage("设备名称")
                .setNegativeButton(getString(R.string.cancel), view -> {
                })
                .setPositiveButton(getString(R.string.confirm), view -> {
                })
                .createInputDialog(inputEdit -> {
                    activity.mRoomDevice.setDeviceAlias(inputEdit);
                    activity.tvDevName.setText(inputEdit);
                    return true;
                });

        // Confirming leaves the screen without saving.
        mEditBackDialog =
                new DialogUtils.Builder(this)
                        .setMessage(getString(R.string.dialog_edit_cancel))
                        .setNegativeButton(getString(R.string.cancel), view -> {
                        })
                        .setPositiveButton(getString(R.string.confirm), v -> activity.finish())
                        .createDialogWithTwoBtn();

        // The room name is limited to 6 characters; confirming asks the presenter to add it to the
        // shown space, and the new room arrives in addRoomSucc.
        mAddRoomDialog =
                new DialogUtils.Builder(this)
                        .setEditText("", null)
                        .setInputLength(6)
                        .setOutsideToast("输入长度超过6字符！")
                        .setMessage(getString(R.string.string_add_room))
                        .setNegativeButton(getString(R.string.cancel), view -> {
                        }).setPositiveButton(getString(R.string.confirm), view -> {
                        }).createInputDialog(inputEdit -> {
                    activity.mPresenter.addRoom(inputEdit, activity.mTempSpaceInfo.getSpaceId());
                    return true;
                });
    }

    @Click(R.id.layout_dev_edit_name)
    void editDeviceName() {
        tvRight.setEnabled(true);
        // Loads the current name so the dialog opens with it rather than with its initial text.
        mInputNameDialog.setEditTxt(tvDevName.getText());
        mInputNameDialog.show();
    }

    /***
     * 保存数据
     */
    @Click(R.id.tv_head_right)
    void onClickRight() {
        // Disabled means nothing was edited, so the tap is ignored.
        if (!tvRight.isEnabled()) return;
        if (!dataValid()) {
            showWarnMsg("您还未选择设备所在空间");
            return;
        }
        String devName = tvDevName.getText().toString();
        if (StringUtils.isEmpty(devName)) {
            showWarnMsg("您还未输入设备名称");
            return;
        }
        // The alias comes from the name view, so an unedited name is submitted as shown.
        mRoomDevice.setDeviceAlias(devName);
        mPresenter.submitDeviceInfo(mRoomDevice);
    }

    /**
     * True if any room of the shown space is selected; e.g. after switching to another space
     * without tapping a room every flag there is false, so save shows the warning.
     */
    private boolean dataValid() {
        List<RoomInfo> roomInfoList = mTempSpaceInfo.getRoomList();
        for (RoomInfo roomInfo : roomInfoList) {
            if (roomInfo.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // Every exit path, whether saved, backed out or confirmed, resets the device manager after
        // finishing.
        super.finish();
        baseDeviceManager.reset();
    }

}
