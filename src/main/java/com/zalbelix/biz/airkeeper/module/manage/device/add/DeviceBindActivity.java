/*
 * Shows the devices found for a device code, lets the user rename them and choose a space and
 * room, then binds them, attaching the GPS position when one can be obtained. initUI builds the
 * list and dialogs, then takes one of three paths: repeated presenter lookups for WiFi devices, a
 * single locally built entry for the smart-box type, or one presenter lookup. The presenter
 * answers through onDeviceFindSucc or onDeviceFindFail, which fill mDevices and the adapter. The
 * bind button validates the list, may ask about location, then calls bindDevices, and the success
 * callbacks open the home screen and finish.
 */
package com.zalbelix.biz.airkeeper.module.manage.device.add;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.airkeeper.R;
import com.zalbelix.biz.airkeeper.base.BaseActivity;
import com.zalbelix.biz.airkeeper.biz.ModeUtils;
import com.zalbelix.biz.airkeeper.constant.UMPointConstant;
import com.zalbelix.biz.airkeeper.module.home.HomeActivity_;
import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.airkeeper.net.newEntity.BindRequestInfo;
import com.zalbelix.biz.airkeeper.pojo.BindDevice;
import com.zalbelix.biz.airkeeper.pojo.LocationInfo;
import com.zalbelix.biz.airkeeper.pojo.RoomInfo;
import com.zalbelix.biz.airkeeper.pojo.SpaceInfo;
import com.zalbelix.biz.airkeeper.utils.CommonUtils;
import com.zalbelix.biz.airkeeper.utils.ConfirmDialogUtlis;
import com.zalbelix.biz.airkeeper.utils.DialogUtils;
import com.zalbelix.biz.airkeeper.utils.LocationHelper;
import com.zalbelix.biz.airkeeper.utils.UMPointUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_bind)
public class DeviceBindActivity extends BaseActivity implements DeviceBindContract.IView {

    @ViewById(R.id.rv_device_sub_list)
    RecyclerView rvDeviceSubList;
    @ViewById(R.id.tv_multidev_tip)
    TextView tvTip;
    @ViewById(R.id.btn_bind_devs)
    Button btnBindDevs;
    @ViewById(R.id.tv_edit_room_name)
    TextView tvEditRoomName;
    /**
     * Hidden by initSpace when a spaceId extra fixes the space, so the space row no longer looks
     * selectable.
     */
    @ViewById(R.id.iv_space_arrow)
    ImageView ivSpaceArrow;
    /**
     * Each NUM_GET_WIFI_LIST message re-enters getWifiList, which is what makes the WiFi lookup
     * repeat; onDestroy clears pending messages.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case NUM_GET_WIFI_LIST:
                getWifiList();
                break;
        }
        return false;
    });

    @Override
    public String title() {
        return getString(R.string.add_device);
    }

    /**
     * devType value that skips the server device list and binds through bindSmartBox instead.
     */
    public static final int NUM_SMART_BOX = 238;
    @Extra
    int devType;
    @Extra
    String deviceCode;
    @Extra
    String type;
    /**
     * Starts as the extra and is overwritten with the size of each lookup result; initRight shows
     * the refresh action only while it is above 1.
     */
    @Extra
    int devNum;
    @Extra
    boolean isWifi;
    /**
     * When non-empty, the space is fixed: editSpaceClick returns early and its space type
     * overrides the one taken from the found devices.
     */
    @Extra
    String spaceId;
    @Extra
    String userCode;
    @Extra
    String parentId;
    String parentSpaceType;
    /**
     * Null until the first result; the first non-empty result is kept, and later refreshes only
     * copy switch states into it.
     */
    List<BindDevice> mDevices;
    DeviceSubListAdapter mAdapter;
    DeviceBindContract.IPresenter mPresenter;
    /**
     * Set from the location outcome and read by onDeviceBindSucc, together with isHum, to choose
     * the success message.
     */
    boolean isBindWithGps = false;
    boolean isHum = false;
    /**
     * Passed to the home screen on success; true when the chosen space type is "2" or the second
     * picker entry was chosen.
     */
    boolean isCompany = false;
    /**
     * Number of WiFi lookups already sent; getWifiList stops at 4.
     */
    private int requestCount = 0;
    /**
     * Set once a WiFi lookup returns at least one device, which ends the polling without an error.
     */
    private boolean isHaveResult = false;
    Dialog mGpsConfirmDialog;
    DialogUtils.InputDialog mInputNameDialog, mAddRoomDialog;
    /**
     * Device whose child view was last tapped; the rename dialog writes its alias here.
     */
    BindDevice tempRoomDevice;
    /**
     * Space whose add-room entry was tapped; read by the add-room dialog and by addRoomSucc.
     */
    String mSpaceId;
    /**
     * Type of the first device of the first result; AM skips the location step in onClickDevBind.
     */
    private String deviceType;
    private static final int NUM_GET_WIFI_LIST = 1;
    /**
     * Delay in milliseconds between WiFi lookups, so four lookups span about 20 seconds.
     */
    public static final int NUM_REQUEST_TIME = 5 * 1000;

    @Override
    public void initUI() {
        initRight();
        // The list must exist before initData, because the smart-box path calls
        // mAdapter.setNewData straight away.
        initRecyclerView();
        initData();
        initDialog();
        initSpace();
    }

    private void initData() {
        mPresenter = new DeviceBindPresenter(this);
        // WiFi devices are polled, the smart-box type is built locally without a request, and
        // others get one lookup.
        if (isWifi) {
            getWifiList();
        } else {
            if (devType == NUM_SMART_BOX) {
                initSmartBoxList();
            } else {
                mPresenter.getBindDevices(deviceCode, type);
            }
        }
    }

    private void initSpace() {
        if (!TextUtils.isEmpty(spaceId)) {
            ivSpaceArrow.setVisibility(View.GONE);
            tvEditRoomName.setTextColor(Color.parseColor("#999999"));
            // Stored so onDeviceFindSucc uses the fixed space's type instead of the one reported
            // by the device.
            parentSpaceType = baseDeviceManager.getSpaceInfoById(spaceId).getSpaceType();
        }
    }

    void initRight() {
        if (devNum > 1) {
            tvRight.setText("刷新");
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    /**
     * 轮询WiFi联网设备, 最多请求4次
     */
    private void getWifiList() {
        if (requestCount >= 4 || isHaveResult) {
            if (requestCount >= 4 && !isHaveResult)
                showError("没有找到WiFi联网设备");
        } else {
            requestCount++;
            mPresenter.getBindDevices(deviceCode, type);
            handler.sendEmptyMessageDelayed(NUM_GET_WIFI_LIST, NUM_REQUEST_TIME);
        }
    }

    @Click(R.id.tv_right)
    void onClickRight() {
        // Because mDevices is already filled, a refresh only updates switch states and the device
        // count.
        mPresenter.getBindDevices(deviceCode, type);
    }

    private void initRecyclerView() {
        // mDevices is still null here, so the adapter starts empty until setNewData.
        mAdapter = new DeviceSubListAdapter(mDevices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvDeviceSubList.setLayoutManager(layoutManager);
        mAdapter.bindToRecyclerView(rvDeviceSubList);
        mAdapter.setOnItemChildClickListener(itemChildClickListener);
        mAdapter.setAddRoomClickListener((v, spaceId) -> {
            // Saved before showing the dialog, because the dialog callback and addRoomSucc read
            // the space id from the field.
            mSpaceId = spaceId;
            mAddRoomDialog.show();
        });
    }

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Recorded for every child click, but only the name view opens the rename dialog,
            // prefilled with the current name.
            tempRoomDevice = mDevices.get(position);
            if (view.getId() == R.id.tv_edit_dev_name) {
                mInputNameDialog.setEditTxt(tempRoomDevice.getDeviceName());
                mInputNameDialog.show();
            }
        }
    };

    @Override
    public void onDeviceFindSucc(List<BindDevice> list) {
        if (list == null) {
            return;
        }
        // Updating the count before initRight lets a refresh add or remove the refresh action when
        // the device count changes.
        devNum = list.size();
        initRight();
        if (mDevices != null && !mDevices.isEmpty()) {
            // 刷新时只同步开关状态
            for (int i = 0; i < devNum && i < mDevices.size(); i++) {
                mDevices.get(i).setSwitchStatus(list.get(i).getSwitchStatus());
            }
        } else {
            String spaceName = "";
            String id = "";
            if (list.size() > 1) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(String.format(getString(R.string.add_device_num), list.size()));
            } else {
                tvTip.setVisibility(View.GONE);
            }
            // The space type comes from the first device, is forced to "1" for SENSOR, and is
            // replaced by parentSpaceType when set; for example a SENSOR under a parent of type
            // "2" ends on "2" and sets isCompany.
            if (list.size() > 0) {
                deviceType = list.get(0).getDeviceType();

                isHum = isNoWarnDev(deviceType);
                String spaceType = list.get(0).getSpaceType();
                if (TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.SENSOR.name())) {  //环境传感器默认房间
                    spaceType = "1";
                    list.get(0).setDeviceAlias(ModeUtils.EnumDeviceType.SENSOR.getName());
                }
                if (!TextUtils.isEmpty(parentSpaceType)) {
                    spaceType = parentSpaceType;
                }
                isCompany = TextUtils.equals(spaceType, "2");
                SpaceInfo spaceInfo = baseDeviceManager.getFirstSpaceInfoByType(spaceType);
                spaceName = spaceInfo.getSpaceName();
                id = spaceInfo.getSpaceId();
                // The new devices are not in the adapter yet, so this mainly updates the space
                // label; the loop below gives them the space id and name.
                changeRoom(spaceType);
            }
            List<SpaceInfo> spaceList = baseDeviceManager.getSpaceList();
            // Every device gets the same space id, name, space list and parentId from the extra.
            for (BindDevice bindDevice : list) {
                bindDevice.setSpaceId(id);
                bindDevice.setSpaceName(spaceName);
                bindDevice.setSpaceInfos(spaceList);
                bindDevice.setParentId(parentId);
            }
            mDevices = list;
        }

        // Any non-empty list ends WiFi polling, including one that only refreshed switch states.
        if (isWifi) {
            if (mDevices.size() > 0) {
                isHaveResult = true;
            }
        }

        // Runs on every result, refreshes included, so these aliases are set again each time. An
        // inner unit gets an alias chosen by equipment type "2", "1" or "0", and any other value
        // falls back to the alias used for "2". An outer unit always gets that same alias.
        for (BindDevice bindDevice : mDevices) {
            boolean isMultiAcInnerDev = "TWO_IN_ONE".equalsIgnoreCase(bindDevice.getDataSource())
                    && "INNER".equalsIgnoreCase(bindDevice.getComponentType());//室内机
            boolean isMultiAcOuterDev = "TWO_IN_ONE".equalsIgnoreCase(bindDevice.getDataSource())
                    && "OUTTER".equalsIgnoreCase(bindDevice.getComponentType());//室外机
            if (isMultiAcInnerDev) {
                String buildType;
                if ("2".equals(bindDevice.getEquipmentType())) {
                    buildType = "地暖";
                } else if ("1".equals(bindDevice.getEquipmentType())) {
                    buildType = "空调";
                } else if ("0".equals(bindDevice.getEquipmentType())) {
                    buildType = "地暖空调";
                } else {
                    buildType = "地暖";
                }
                bindDevice.setDeviceAlias(buildType);
            }
            if (isMultiAcOuterDev) {
                bindDevice.setDeviceAlias("地暖");//室外机默认为地暖
            }
        }

        mAdapter.setNewData(mDevices);
    }

    /**
     * True for SENSOR, AM, TUYA_SWITCH and TUYA_ZIGBEE_GATEWAY; these devices get the plain
     * success message even when bound with a position.
     */
    private boolean isNoWarnDev(String deviceType) {
        return TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.SENSOR.name())
                || TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.AM.name())
                || TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.TUYA_SWITCH.name())
                || TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.TUYA_ZIGBEE_GATEWAY.name());
    }

    @Override
    public void onDeviceFindFail(String code, String msg) {
        // The smart-box type still gets its local entry when the lookup fails; others show the
        // server message and a tip with a count of 0.
        if (devType == NUM_SMART_BOX) {
            initSmartBoxList();
        } else {
            showWarnMsg(msg);
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(String.format(getString(R.string.add_device_num), 0));
        }
    }

    /**
     * Builds the only entry from deviceCode with a fixed alias and the first space of type "1",
     * then selects that space the same way the picker would.
     */
    private void initSmartBoxList() {
        tvTip.setVisibility(View.GONE);
        BindDevice device = new BindDevice();
        device.setDeviceId(deviceCode);
        device.setDeviceAlias("空气管家");
        List<SpaceInfo> spaceList = baseDeviceManager.getSpaceList();
        SpaceInfo spaceInfo = baseDeviceManager.getFirstSpaceInfoByType("1");
        String spaceName = spaceInfo.getSpaceName();
        String spaceId = spaceInfo.getSpaceId();
        device.setSpaceId(spaceId);
        device.setSpaceName(spaceName);
        device.setSpaceInfos(spaceList);
        mDevices = new ArrayList<>();
        mDevices.add(device);
        mAdapter.setNewData(mDevices);
        changeRoom("1");
    }

    @Override
    public void onDeviceBindSucc() {
        addUmStatistics();//添加设备,用户行为日志

        String addContent;
        // The GPS wording is used only when a position was attached and the device is not in the
        // isNoWarnDev set; otherwise the plain text is shown as a warning too.
        if (isBindWithGps && !isHum) {
            addContent = getString(R.string.add_device_gps_success);
        } else {
            addContent = getString(R.string.add_device_success);
            showWarnMsg(getString(R.string.add_device_success));
        }
        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing home activity and drops the screens above
        // it; finish closes this one as well.
        HomeActivity_.intent(this).isCompany(isCompany).mAddContent(addContent).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    /**
     * 添加设备,用户行为日志
     */
    private void addUmStatistics() {
        // A missing bindType preference reads as "0" and counts as a scan add.
        if ("0".equals(prefBase.bindType().getOr("0"))) {
            UMPointUtil.addPoint(this, UMPointConstant.scan_add_dev);
        } else {
            UMPointUtil.addPoint(this, UMPointConstant.manual_add_dev);
        }
        // The type event is based on the first device only; AC is split by data source, and an AC
        // source or device type not listed here logs no type event.
        if (mDevices != null && !mDevices.isEmpty()) {
            String deviceType = mDevices.get(0).getDeviceType();
            String dataSource = mDevices.get(0).getDataSource();
            if (TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.AC.name())) {
                if (TextUtils.equals(dataSource, ModeUtils.EnumDataSource.WIFI_UPLUS.name())) {
                    UMPointUtil.addPoint(this, UMPointConstant.bind_ac_wifi);
                } else if (TextUtils.equals(dataSource, ModeUtils.EnumDataSource.NB_TELECOM.name()) || TextUtils.equals(dataSource, ModeUtils.EnumDataSource.NB_CHINA_MOBILE.name())) {
                    UMPointUtil.addPoint(this, UMPointConstant.bind_ac_nb);
                } else if (TextUtils.equals(dataSource, ModeUtils.EnumDataSource.G4_HOME.name()) || TextUtils.equals(dataSource, ModeUtils.EnumDataSource.G4_CTAH.name()) || TextUtils.equals(dataSource, ModeUtils.EnumDataSource.G4_COMMERCIAL.name())) {
                    UMPointUtil.addPoint(this, UMPointConstant.bind_ac_4g);
                }

            } else if (TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.HT.name())) {
                //家用新风
                UMPointUtil.addPoint(this, UMPointConstant.bind_ht_4g);
            } else if (TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.AM.name())) {
                //环境模块
                UMPointUtil.addPoint(this, UMPointConstant.bind_am);
            } else if (TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.SENSOR.name())) {
                //环境传感器
                UMPointUtil.addPoint(this, UMPointConstant.bind_sensor);
            } else if (TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.TUYA_SWITCH.name())) {
                //绑定单火线开关
                UMPointUtil.addPoint(this, UMPointConstant.bind_tuya_switch);
            } else if (TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.TUYA_ZIGBEE_GATEWAY.name())) {
                //绑定Zigbee网关
                UMPointUtil.addPoint(this, UMPointConstant.bind_tuya_gateway);
            } else if (TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.SMARTSPEAKERS.name())) {
                //绑定对话屏
                UMPointUtil.addPoint(this, UMPointConstant.bing_smart_speaker);
            }
        }
    }

    @Override
    public void addRoomSucc(RoomInfo info) {
        // Cleared first so the new room does not appear already selected in any list.
        info.setSelected(false);
        for (BindDevice dev : mAdapter.getData()) {
            // Each device list and the shared space pool get their own clone() result rather than
            // the same instance.
            dev.getSpaceInfoById(mSpaceId).getRoomList().add(info.clone());//每一个dev的所有Space下添加
        }
        baseDeviceManager.getSpaceInfoById(mSpaceId).getRoomList().add(info.clone());//资源池空间添加
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindSmartSuccess(HaierBaseResultBean result) {
        // Smart-box binding always uses the plain success message, whatever happened with
        // location.
        String addContent = getString(R.string.add_device_success);
        showWarnMsg(getString(R.string.add_device_success));
        HomeActivity_.intent(this).isCompany(isCompany).mAddContent(addContent).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    @Click(R.id.btn_bind_devs)
    void onClickDevBind() {
        // Reads the adapter's current list so edits made through the dialogs are included.
        mDevices = mAdapter.getData();
        if (!dataValid()) {
            return;
        }
        if (TextUtils.equals(deviceType, ModeUtils.EnumDeviceType.AM.name())) {  //环境模块无需停留接入位置请求
            bindDevices();
            return;
        }
        // The dialog appears if either location permission is missing or location services are
        // off; otherwise the position is fetched straight away.
        if ((!new RxPermissions(DeviceBindActivity.this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                || !new RxPermissions(DeviceBindActivity.this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION))
                || !CommonUtils.isOpenLocation(this)) {
            mGpsConfirmDialog = new ConfirmDialogUtlis.Builder(this)
                    .setMessage("当您开启GPS定位后空气管家的智慧场景可实时联动该设备。")
                    .setDesc("暂不开启GPS，直接添加设备", view -> {
                        isBindWithGps = false;
                        bindDevices();
                        mGpsConfirmDialog.dismiss();
                    })
                    .setConfirm("立即开启", view -> {
                        // With services off it opens the location settings, and onActivityResult
                        // continues the bind; the dialog stays open in that branch.
                        if (!CommonUtils.isOpenLocation(this)) {
                            CommonUtils.toOpenLocation(DeviceBindActivity.this);
                        } else {
                            // Reached when services are on but a permission is missing;
                            // LocationHelper's permissionDenied path then binds without a
                            // position.
                            bindDeviceWithLoc();
                        }
                    }).build();
            mGpsConfirmDialog.show();
        } else {
            bindDeviceWithLoc();
        }
    }

    private void bindDeviceWithLoc() {
        // Both listener paths end in bindDevices, so the bind goes ahead whether or not a fix was
        // obtained.
        showLoading();
        LocationHelper locationHelper = new LocationHelper();
        locationHelper.getLocation(this, new LocationHelper.LocationListener() {
            @Override
            public void location(LocationInfo info) {
                // A failed fix has no position: the devices are then bound without one.
                isBindWithGps = info.isLocation();
                Log.e("===LocationInfo===", info.toString());
                if (isBindWithGps) {
                    resetDevLoc(info);
                }
                bindDevices();
            }

            @Override
            public void permissionDenied() {
                isBindWithGps = false;
                bindDevices();
            }
        });
    }

    private void bindDevices() {
        // The smart-box request uses only the first device's alias and room id, plus the userCode
        // extra.
        if (devType == NUM_SMART_BOX) {
            BindRequestInfo info = new BindRequestInfo();
            info.setDeviceId(deviceCode);
            info.setDeviceAlias(mDevices.get(0).getDeviceAlias());
            info.setRoomId(mDevices.get(0).getRoomId());
            info.setUserCode(userCode);
            mPresenter.bindSmartBox(info);
        } else {
            mPresenter.bindDevices(mDevices);
        }
    }

    /**
     * 设置定位信息
     */
    private void resetDevLoc(LocationInfo info) {
        // Copies one fix onto every device; the location's adCode is stored as the district code.
        for (BindDevice dev : mDevices) {
            dev.setLatitude(info.getLatitude());
            dev.setLongitude(info.getLongitude());
            dev.setCityName(info.getCityName());
            dev.setCityCode(info.getCityCode());
            dev.setDistrictCode(info.getAdCode());
            dev.setDistrictName(info.getDistrictName());
            dev.setAddress(info.getAddress());
        }
    }

    private boolean dataValid() {
        // No list yet means nothing to bind, and it returns without a warning.
        if (mDevices == null) return false;
        // Devices are checked in order, and the first that fails stops the loop with a single
        // warning.
        for (BindDevice dev : mDevices) {
            if (TextUtils.isEmpty(dev.getDeviceName())) {
                showWarnMsg("请输入设备名称");
                return false;
            }
            if (TextUtils.isEmpty(dev.getRoomId()) || !deviceRoomValid(dev)) {
                showWarnMsg("请选择设备所在空间");
                return false;
            }
        }
        return true;
    }

    private boolean deviceRoomValid(BindDevice device) {
        // Passes only when some room in the device's current space is selected, in addition to a
        // non-empty room id.
        List<RoomInfo> rooms = device.getSpaceInfoById().getRoomList();
        for (RoomInfo room : rooms) {
            if (room.isSelected()) return true;
        }
        return false;
    }

    private void initDialog() {
        // Rename dialog capped at 8 characters; the callback sets the alias on tempRoomDevice and
        // redraws the list.
        mInputNameDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(8)
                .setOutsideToast("输入长度超过8字符！")
                .setMessage("设备名称")
                .setNegativeButton(getString(R.string.cancel), view -> {
                })
                .setPositiveButton(getString(R.string.confirm), view -> {
                })
                .createInputDialog(s -> {
                    if (tempRoomDevice != null) {
                        tempRoomDevice.setDeviceAlias(s);
                    }
                    mAdapter.notifyDataSetChanged();
                    return true;
                });

        // Add-room dialog capped at 6 characters, using the space saved in mSpaceId.
        mAddRoomDialog = new DialogUtils.Builder(this)
                .setEditText("", null)
                .setInputLength(6)
                .setInputHint("请输入分类名称")
                .setOutsideToast("输入长度超过6字符！")
                .setMessage(getString(R.string.string_add_room))
                .setNegativeButton(getString(R.string.cancel), view -> {
                })
                .setPositiveButton(getString(R.string.confirm), view -> {
                })
                .createInputDialog(name -> {
                    // A name already in this space is refused with a warning and false; otherwise
                    // the request goes out and addRoomSucc adds the room when it succeeds.
                    if (baseDeviceManager.isRoomNameExist(mSpaceId, name)) {
                        showWarnMsg(R.string.string_room_exist);
                        return false;
                    } else {
                        mPresenter.addRoom(name, mSpaceId);
                        return true;
                    }

                });
    }

    @Click(R.id.rl_edit_room)
    void editSpaceClick() {
        // A space fixed by the extra cannot be changed.
        if (!TextUtils.isEmpty(spaceId)) {
            return;
        }
        try {
            // Devices reporting isAcFloorDevice keep their space; an empty list throws here, and
            // the catch lets the picker open anyway.
            if (mAdapter.getData().get(0).isAcFloorDevice()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onClickEditRoom();
    }

    void onClickEditRoom() {
        // Offers the first space of type "1" and the first of type "2"; changeRoom(int) maps entry
        // 0 to "1" and any other entry to "2".
        String comRoom = baseDeviceManager.getFirstSpaceInfoByType("1").getSpaceName();
        String familyRoom = baseDeviceManager.getFirstSpaceInfoByType("2").getSpaceName();
        AlertView alertView = new AlertView.Builder()
                .setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setOthers(new String[]{comRoom, familyRoom})
                .setCancelText("取消")
                .setOnItemClickListener((o, position) -> {
                    // Negative positions are ignored, so the current space is kept.
                    if (position >= 0) {
                        changeRoom(position);
                    }
                })
                .build();
        alertView.setCancelable(true);
        alertView.show();
    }

    private void changeRoom(int position) {
        String type;
        // Also sets isCompany, which the home screen receives after binding.
        if (position == 0) {
            isCompany = false;
            type = "1";
        } else {
            isCompany = true;
            type = "2";
        }
        changeRoom(type);
    }

    private void changeRoom(String type) {
        // Does nothing when only one space exists, so the devices and label keep their current
        // space.
        if (baseDeviceManager.getSpaceList().size() > 1) {
            String companyId = baseDeviceManager.getFirstSpaceInfoByType(type).getSpaceId();
            String companyName = baseDeviceManager.getFirstSpaceInfoByType(type).getSpaceName();
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                mAdapter.getData().get(i).setSpaceId(companyId);
                mAdapter.getData().get(i).setSpaceType(type);
                mAdapter.getData().get(i).setSpaceName(companyName);
            }
            mAdapter.notifyDataSetChanged();
            tvEditRoomName.setText(companyName);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages first stops a queued poll from running getWifiList after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        baseDeviceManager.reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1315, location services are checked again: if on, the position is
        // fetched; if off, the devices are bound without one.
        if (requestCode == 1315 ) {
            if( CommonUtils.isOpenLocation(DeviceBindActivity.this)){
                bindDeviceWithLoc();
            }else{
                isBindWithGps = false;
                bindDevices();
            }
        }
    }
}
